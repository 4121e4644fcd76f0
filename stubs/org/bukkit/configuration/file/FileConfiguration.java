// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration extends HashMap<String, Object> {
	/**
	 * Missing keys throw here, while Bukkit returns 0 and empty lists.
	 */
	public int getInt(String path) { return (Integer) get(path); }
	public List<String> getStringList(String path) { return new ArrayList<>((List<String>) get(path)); }
	public void set(String path, Object value) { put(path, value); }
}
