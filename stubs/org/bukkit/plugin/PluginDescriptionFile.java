// Bukkit API stand-in.
package org.bukkit.plugin;

public class PluginDescriptionFile {
	private final String name;

	/**
	 * Bukkit builds this from plugin.yml or a name, version and main class.
	 */
	public PluginDescriptionFile(String name) { this.name = name; }
	public String getName() { return name; }
}
