// Bukkit API stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
	/**
	 * Returns nothing here; Bukkit's returns the task id, or -1 on failure.
	 */
	void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay);
}
