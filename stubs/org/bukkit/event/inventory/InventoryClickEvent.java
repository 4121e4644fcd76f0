// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private boolean cancelled;

	/**
	 * Takes only the view; Bukkit's constructor also needs slot type, slot, click type and action.
	 */
	public InventoryClickEvent(InventoryView view) { this.view = view; }
	public InventoryView getView() { return view; }
	public Inventory getInventory() { return view.getTopInventory(); }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
	public void setResult(Result result) { cancelled = result == Result.DENY; }
}
