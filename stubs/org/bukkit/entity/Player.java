// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class Player implements CommandSender {
	private final String name;
	private final Inventory inventory = new Inventory("Inventory", 36);
	private final Set<String> permissions = new HashSet<>();
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
	private boolean op;
	private int level;
	private float exp;

	public Player(String name) { this.name = name; }
	public String toString() { return name; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public void addPermission(String node) { permissions.add(node); }
	/**
	 * Only nodes added through addPermission count, and ops get nothing extra, whereas Bukkit
	 * grants ops any node that is undeclared or defaults to op.
	 */
	public boolean hasPermission(String node) { return permissions.contains(node); }
	public Inventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItem(0) == null ? new ItemStack(org.bukkit.Material.AIR, 0) : inventory.getItem(0); }
	public List<MetadataValue> getMetadata(String key) { return metadata.getOrDefault(key, Collections.emptyList()); }
	public void setMetadata(String key, MetadataValue value) { metadata.put(key, Collections.singletonList(value)); }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public float getExp() { return exp; }
	public void setExp(float exp) { this.exp = exp; }
}
