// Bukkit server stand-in, not a game: runs the plug-in for a player typed on standard input.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler {
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long ticks;
	private JavaPlugin plugin;
	private Map<?, ?> commands;

	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
	/**
	 * Returns no task id, unlike Bukkit; here ticks advance only on a console wait line, at 20 per
	 * second.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { tasks.put(task, ticks + delay); }

	public void callEvent(Event event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		// Only command names from plugin.yml reach the plug-in, with no permission or alias check;
		// other commands are printed rather than run, unlike Bukkit.
		if (commands.containsKey(words[0])) return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		System.out.println(sender + " runs /" + line + " (op: " + sender.isOp() + ")");
		return true;
	}

	public static Server start(File plugins) {
		Map<?, ?> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		String name = (String) yml.get("name");
		Server server = new Server();
		server.commands = (Map<?, ?>) yml.get("commands");
		try {
			server.plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		server.plugin.init(server, new PluginDescriptionFile(name), new File(plugins, name));
		server.plugin.onEnable();
		return server;
	}

	public static void main(String[] args) {
		Server server = start(new File(args.length > 0 ? args[0] : "plugins"));
		Player player = new Player("Steve");
		Inventory inventory = player.getInventory();
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			String line = in.nextLine(), rest = line.replaceFirst("\\S+ ?", "");
			switch (line.startsWith("/") ? "/" : line.split(" ")[0]) {
			case "/":
				server.dispatchCommand(player, line.substring(1));
				break;
			case "give":
				inventory.setItem(0, new ItemStack(Material.valueOf(rest.toUpperCase())));
				break;
			case "level":
				player.setLevel(Integer.parseInt(rest));
				break;
			case "op":
				player.setOp(true);
				break;
			case "perm":
				player.addPermission(rest);
				break;
			case "rightclick":
				server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
				break;
			case "anvil":
				ItemStack input = player.getItemInHand(), result = new ItemStack(input.getType(), input.getAmount());
				ItemMeta meta = input.getItemMeta();
				meta.setDisplayName(rest);
				result.setItemMeta(meta);
				Inventory anvil = new Inventory("Repair", 3);
				anvil.setItem(0, input);
				anvil.setItem(2, result);
				InventoryClickEvent click = new InventoryClickEvent(new InventoryView(anvil));
				server.callEvent(click);
				System.out.println("anvil: " + result.getItemMeta().getDisplayName() + ", cancelled: " + click.isCancelled());
				inventory.setItem(0, click.isCancelled() ? input : result);
				break;
			case "wait":
				server.ticks += Long.parseLong(rest) * 20;
				for (Runnable task : new ArrayList<>(server.tasks.keySet())) {
					if (server.tasks.get(task) <= server.ticks) {
						server.tasks.remove(task);
						task.run();
					}
				}
				break;
			case "hand":
				System.out.println("hand: " + player.getItemInHand() + ", level " + player.getLevel());
			}
		}
		server.plugin.onDisable();
	}
}
