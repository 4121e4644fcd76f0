// Bukkit API stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A class here; in Bukkit MetadataValue is an interface with typed accessors.
 */
public class MetadataValue {
	private final JavaPlugin plugin;
	private final Object value;

	public MetadataValue(JavaPlugin plugin, Object value) {
		this.plugin = plugin;
		this.value = value;
	}

	public JavaPlugin getOwningPlugin() { return plugin; }
	public Object value() { return value; }
}
