// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	public void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		configFile = new File(dataFolder, "config.yml");
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public Server getServer() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public String getName() { return description.getName(); }

	public Logger getLogger() {
		return new Logger(getName(), null) {
			public void info(String message) { System.out.println("[INFO] " + message); }
		};
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration();
		// A missing or unreadable file throws here, and an empty file makes putAll throw; Bukkit
		// instead logs the error and keeps an empty config backed by the jar's default config.
		config.putAll(io(() -> new Yaml().<Map<String, Object>>load(new FileReader(configFile))));
	}

	public void saveConfig() { io(() -> Files.write(configFile.toPath(), new Yaml().dump(config).getBytes())); }

	public void saveDefaultConfig() {
		configFile.getParentFile().mkdirs();
		if (!configFile.exists()) io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath()));
	}

	private static <T> T io(Callable<T> task) {
		try {
			return task.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
