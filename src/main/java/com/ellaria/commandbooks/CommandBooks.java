/*
 * Bukkit plugin that turns a held item into an enchanted book whose lore carries a slash command,
 * and runs that command when the holder right-clicks air. The create subcommand charges XP, uses
 * up one held item and writes two lore lines; the interact handler knows a book by its first lore
 * line and reads the command back from the second. The config holds the blacklist, cooldown and
 * xpcost, and the blacklist subcommand edits it. Cooldown state is kept per player in metadata,
 * set true on use and reset to false by a delayed task. Anvil clicks are caught so a book keeps
 * its display name.
 */
package com.ellaria.commandbooks;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public final class CommandBooks extends JavaPlugin implements Listener {

  	@Override
	public void onEnable(){
		// Registering this object as a listener is what lets the two @EventHandler methods below
		// receive events.
		getServer().getPluginManager().registerEvents(this, this);
  		getLogger().info(this.getName()+": has booted");
  		saveDefaultConfig();
	}
	
	@Override
	public void onDisable(){
  		getLogger().info(this.getName()+": has shut down");
	}

	@EventHandler
	public void onPlayerInteract(final PlayerInteractEvent evt) {
		// getMetadata returns false when no value from this plugin exists, so a player who has
		// never used a book passes; the value is turned into text and parsed back to a boolean.
		if (evt.getAction().equals(Action.RIGHT_CLICK_AIR) && !(Boolean.valueOf(getMetadata(evt.getPlayer(), "commandbookcooldown").toString()))){
			if (evt.getPlayer().getItemInHand().hasItemMeta() && evt.getPlayer().getItemInHand().getItemMeta().getLore() != null){
				if (evt.getPlayer().getItemInHand().getItemMeta().getLore().get(0).equals(ChatColor.AQUA+"Right click to run:")){
						// The second lore line holds the formatted command; stripping colours and
						// the first character drops the leading slash, e.g. "/give me" becomes
						// "give me".
						String command = ChatColor.stripColor(evt.getPlayer().getItemInHand().getItemMeta().getLore().get(1)).substring(1);
					List<String> blacklisted = getConfig().getStringList("blacklist");
					// Only the first word, lowercased, is looked up, so "give me" is checked as
					// "give".
					if (blacklisted.contains(command.split(" ")[0].toLowerCase()) && !evt.getPlayer().hasPermission("commandbooks.bypassblacklist")){
						evt.getPlayer().sendMessage(ChatColor.GOLD+this.getName()+
								ChatColor.RESET+ ": That command is blacklisted, you cannot use it with a CommandBook");
					}
					else {
					    evt.getPlayer().sendMessage(ChatColor.GOLD+this.getName()+ChatColor.RESET+": You used a CommandBook!");
					if (evt.getPlayer().hasPermission("commandbooks.bypassperms")){
						// The earlier op state is restored in finally, so the player does not keep
						// op even if dispatchCommand throws.
						boolean wasOp = evt.getPlayer().isOp();
					    try {
					      evt.getPlayer().setOp(true);
					      this.getServer().dispatchCommand(evt.getPlayer(), command);
					    } finally {
					      evt.getPlayer().setOp(wasOp);
					    }
					}
					else {
						this.getServer().dispatchCommand(evt.getPlayer(), command);
					}
					}
	    	// The cooldown runs after each use that reaches here, whether or not the command was
	    	// blacklisted; a value of 0 sets no cooldown.
	    	int cooldown = getConfig().getInt("cooldown");
	    	if (cooldown != 0){
				evt.getPlayer().setMetadata("commandbookcooldown", new FixedMetadataValue(this, true));
		    	// The delay is in server ticks, at 20 per second, so a cooldown of 5 waits 100
		    	// ticks.
		    	this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
					public void run(){
						evt.getPlayer().sendMessage(ChatColor.GOLD+getName()+ChatColor.RESET+": Your CommandBooks have cooled down");
						evt.getPlayer().setMetadata("commandbookcooldown", new FixedMetadataValue(CommandBooks.this, false));			
								}
    								}, cooldown*20);
	    	}
				}
			}
		}}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInventoryClick(final InventoryClickEvent evt) {
		// Only windows titled "Repair" that hold an enchanted book are handled, when slot 1 is
		// empty.
		if ("Repair".equals(evt.getInventory().getTitle())){
			if (evt.getView().getTopInventory().contains(Material.ENCHANTED_BOOK)){
				try {
					if (evt.getView().getTopInventory().getItem(1) == null)
					{
						// Slot 2's lore is checked the same way as in the interact handler; a
						// missing item, meta or lore throws, and the catch below ends the handler
						// quietly.
						if (evt.getView().getTopInventory().getItem(2).getItemMeta().getLore().get(0).equals(ChatColor.AQUA+"Right click to run:")){
							if (!evt.getView().getTopInventory().getItem(2).getItemMeta().getDisplayName().equals("CommandBook")){
						
								// When a renamed book is in slot 2, the click is denied and the
								// result's name is set back to "CommandBook".
								evt.setCancelled(true);
								evt.setResult(Event.Result.DENY);
								
								ItemMeta meta = evt.getView().getTopInventory().getItem(2).getItemMeta();
								meta.setDisplayName(ChatColor.RESET+"CommandBook");
								
								evt.getView().getTopInventory().getItem(2).setItemMeta(meta);
							}
						}
					}
				}catch (RuntimeException e){
					//do nothing
				}}
				
		}
			}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args){		
		// Every branch needs a Player, since books are built from the sender's held item.
		if (sender instanceof Player) {
		     final Player player = (Player) sender;
		    if (cmd.getName().equalsIgnoreCase("commandbook")) {
		      if (args.length < 1){
					sender.sendMessage(ChatColor.GOLD+this.getName()+
							ChatColor.RESET+ ": Create Book: /commandbook create [command]");
		    	  return true;
		      }
		      else if (args[0].equalsIgnoreCase("reload")){{
		    	  if (player.isOp()){
		  	  	sender.sendMessage(ChatColor.GOLD+this.getName()+
		 					ChatColor.RESET+ ": Reloading Config...");
		  	  	reloadConfig();
				sender.sendMessage(ChatColor.GOLD+this.getName()+
						ChatColor.RESET+ ": Config Reloaded");
			return true;
		  }
		      else {
					sender.sendMessage(ChatColor.GOLD+this.getName()+
							ChatColor.RESET+ ": You dont have permission to reload the config :(");   	  
		      }
		      }}
				if (args[0] == null || args.length < 1){
		    	sender.sendMessage(ChatColor.GOLD+this.getName()+
						ChatColor.RESET+ ": Create Book: /commandbook create [command]");
					return true;
				}
				else if (args[0].equalsIgnoreCase("?")){
					sender.sendMessage(ChatColor.GOLD+this.getName()+
							ChatColor.RESET+ ": Create Book: /commandbook create [command]");
					return true;
					}
				else if (args[0].equalsIgnoreCase("help")){
					sender.sendMessage(ChatColor.GOLD+this.getName()+
							ChatColor.RESET+ ": Create Book: /commandbook create [command]");
					return true;
					}
				
				else if (args[0].equalsIgnoreCase("blacklist") && player.isOp()){
					if (args.length > 4 || args.length < 3){
		    	  sender.sendMessage(ChatColor.GOLD+this.getName()+
		    			  			ChatColor.RESET+ ": Edit Blacklist: /commandbook blacklist add/remove [command]");			
		    	  return true;
					}
					if (args[1].equalsIgnoreCase("add")){
						List<String> blacklisted = getConfig().getStringList("blacklist");
						// A leading slash is removed before storing, so "/give" is kept as "give",
						// the form the interact handler looks up.
						String blacklistcmd = args[2].replaceFirst("^/", "");
						if (!blacklisted.contains(blacklistcmd)){
						    blacklisted.add(blacklistcmd);
						    // The list is written back, saved to disk and reloaded, so later uses
						    // see the change.
						    this.getConfig().set("blacklist", blacklisted);
						    saveConfig();
						    reloadConfig();
						    sender.sendMessage(ChatColor.GOLD+this.getName()+
						    		ChatColor.RESET+ ": Sucsessfully saved and reloaded the blacklist.");
						}
						else {
							sender.sendMessage(ChatColor.GOLD+this.getName()+
	    			  			ChatColor.RESET+ ": That command is already blacklisted");	
						}
						
						return true;
					}
					else if (args[1].equalsIgnoreCase("remove")){
						List<String> blacklisted = getConfig().getStringList("blacklist");
						String blacklistcmd = args[2].replaceFirst("^/", "");
						if (blacklisted.contains(blacklistcmd)){
						    blacklisted.remove(blacklistcmd);
						    this.getConfig().set("blacklist", blacklisted);
						    saveConfig();
						    reloadConfig();
						    sender.sendMessage(ChatColor.GOLD+this.getName()+
				    		ChatColor.RESET+ ": Sucsessfully removed and reloaded the blacklist.");
						}
						else {
							sender.sendMessage(ChatColor.GOLD+this.getName()+
	    			  			ChatColor.RESET+ ": That command is not blacklisted yet");	
						}
						
						return true;
					}
				sender.sendMessage(ChatColor.GOLD+this.getName()+
	    			  			ChatColor.RESET+ ": Edit Blacklist: /commandbook blacklist add/remove [command]");			
	    	  return true;
		
			}
				else if (args[0].equalsIgnoreCase("create")) {
				if (args.length < 2){
					sender.sendMessage(ChatColor.GOLD+this.getName()+
							ChatColor.RESET+ ": Create Book: /commandbook create [command]");
					return true;
				}
		     	// Arguments from index 1 on are joined with single spaces, e.g. create /give me →
		     	// "/give me".
		     	StringBuilder sb = new StringBuilder(args[1]);
		        for (int arg = 2; arg < args.length; arg++) {
		      		sb.append(" ").append(args[arg]);
		        }
		      	String command = sb.toString();
		      		setCommandBook(player, command);
		      	return true;
		}
		    }
		    return false; 
		}
		else {
		    sender.sendMessage("You must be a player!");
		    return false;
		}
	}
	
	public void setCommandBook(Player player, String command){
		// Holding commandbooks.block stops a player from making books.
		if (!player.hasPermission("commandbooks.block")){
			final ItemStack item = player.getItemInHand();
			// Only text starting with "/" is accepted; the slash is kept in the lore and removed
			// again when the book is used.
			if (command.startsWith("/")){	
				List<String> blacklisted = getConfig().getStringList("blacklist");
				if (blacklisted.contains(command.substring(1).split(" ")[0].toLowerCase()) && !player.hasPermission("commandbooks.bypassblacklist")){
					player.sendMessage(ChatColor.GOLD+this.getName()+
							ChatColor.RESET+ ": That command is blacklisted, you cannot use it with a CommandBook");	
				}
				else 
				{
					// The held item's type id must be 340; anything else gets the "hold a book"
					// message.
					if (item.getTypeId() != 0 && (item.getTypeId() == 340)) {
					if (item.getTypeId() == 340)
					{
						
						ExperienceManager expMan = new ExperienceManager(player);
						int cost = getConfig().getInt("xpcost");
			    		// The amount for the configured xpcost is checked with hasExp, then taken
			    		// away by passing its negative to changeExp.
			    		int expToLevelDown = expMan.getXpForLevel(cost);
						if(expMan.hasExp(expToLevelDown)){
							expMan.changeExp(-expToLevelDown);
							// One item is taken from the held stack; a stack of one is removed
							// from the inventory.
							if (player.getItemInHand().getAmount() > 1){
			    				player.getItemInHand().setAmount(player.getItemInHand().getAmount() -1);
			    			}else{
				    			player.getInventory().removeItem(player.getItemInHand());
			    			}
							ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
							List<String> setlore = new ArrayList<String>();
							// The first lore line is the marker that both event handlers compare
							// against, so changing it here would stop existing books from being
							// recognised.
							setlore.add(ChatColor.AQUA+"Right click to run:");	
							setlore.add(ChatColor.DARK_RED+""+ChatColor.BOLD+""+command);
							ItemMeta meta = book.getItemMeta();
							meta.setLore(setlore);
							meta.setDisplayName(ChatColor.YELLOW+"CommandBook");
							book.setItemMeta(meta);
							player.getInventory().addItem(book);
							player.sendMessage(ChatColor.GOLD+this.getName()+
									ChatColor.RESET+""+ChatColor.LIGHT_PURPLE+": You have sucsessfully made a CommandBook!");
						}else{
							player.sendMessage(ChatColor.GOLD+this.getName()+
									ChatColor.RESET+ ": You need at least "+cost+" XP Levels to make a CommandBook");
		    			}}
					}
					else {
						player.sendMessage(ChatColor.GOLD+this.getName()+
								ChatColor.RESET+ ": Please hold a book in your hand and try again.");
					}
		      	}
	}
					else{
						player.sendMessage(ChatColor.GOLD+this.getName()+ChatColor.RESET+": Please type a valid command");
					}	
			}
			else{
				player.sendMessage(ChatColor.GOLD+this.getName()+
						ChatColor.RESET+ ": You do not have permission to make a CommandBook :(");   	  
			}
	}
	/**
	 * Metadata can come from several plugins under one key; only the value owned by a plugin with
	 * this plugin's name is returned.
	 */
	public Object getMetadata(Player player, String key){
		List<MetadataValue> values = player.getMetadata(key);
		for (MetadataValue value : values){
			if (value.getOwningPlugin().getDescription().getName().equals(this.getDescription().getName())){
				return value.value();
			}
		}
		// Returning false stands for "no cooldown" when the player has no value from this plugin.
		return false;
	}
}
