// Bukkit API stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue extends MetadataValue {
	/**
	 * Bukkit's constructor accepts any Plugin, not only a JavaPlugin.
	 */
	public FixedMetadataValue(JavaPlugin plugin, Object value) { super(plugin, value); }
}
