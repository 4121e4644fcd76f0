// Bukkit API stand-in.
package org.bukkit;

/**
 * Only three constants here, unlike Bukkit's Material, which lists every block and item.
 */
public enum Material {
	AIR(0), BOOK(340), ENCHANTED_BOOK(403);

	private final int id;

	Material(int id) { this.id = id; }
	public int getId() { return id; }
}
