// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), RESET('r'), AQUA('b'), DARK_RED('4'), BOLD('l'), YELLOW('e'), LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) { this.code = code; }
	public String toString() { return "\u00a7" + code; }
	/**
	 * Removes § followed by any character, while Bukkit strips only valid colour codes.
	 */
	public static String stripColor(String input) { return input.replaceAll("\u00a7.", ""); }
}
