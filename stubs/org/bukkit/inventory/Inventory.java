// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;

public class Inventory {
	private final String title;
	private final List<ItemStack> items;

	public Inventory(String title, int size) {
		this.title = title;
		items = Arrays.asList(new ItemStack[size]);
	}

	public String getTitle() { return title; }
	public ItemStack getItem(int slot) { return items.get(slot); }
	public void setItem(int slot, ItemStack item) { items.set(slot, item); }
	public boolean contains(Material material) { return items.stream().anyMatch(item -> item != null && item.getType() == material); }
	public void removeItem(ItemStack item) { items.set(items.indexOf(item), null); }
	/**
	 * A full inventory throws here, while Bukkit returns the items that did not fit.
	 */
	public void addItem(ItemStack item) { items.set(items.indexOf(null), item); }
}
