// Stand-in for the Paper server's console (stubs/, see README): loads the plug-in, then carries
// out one verb a line and prints what each player and the console is sent.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public final class Console {
    private final Server server;
    private final JavaPlugin plugin;

    /** Loads the plug-in whose plugin.yml the class loader holds, with its data folder in pluginsDir. */
    public Console(ClassLoader loader, File pluginsDir, Consumer<String> out) throws ReflectiveOperationException {
        server = new Server(out);
        plugin = JavaPlugin.load(server, loader, pluginsDir);
    }

    public Server getServer() {
        return server;
    }

    /** java -jar <stand-in jar> <plug-in jar>: the data folder is plugins/ beside the plug-in jar. */
    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader());
        Console console = new Console(loader, new File(jar.getParentFile(), "plugins"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!console.run(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        console.run("stop");
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean run(String line) {
        String trimmed = line.strip();
        String[] words = trimmed.split(" +");
        String rest = trimmed.substring(words[0].length()).stripLeading();
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                Player player = new Player(words[1], words.length > 2 ? words[2] : "en_us", words.length > 3 && words[3].equals("op"));
                server.addPlayer(player);
                server.getPluginManager().callEvent(new PlayerJoinEvent(player));
            }
            case "tab" -> {
                // Takes everything after the first slash of the raw line, so "tab Alice /theme a"
                // asks for completions of "theme a".
                String command = line.substring(line.indexOf('/') + 1);
                CommandSender sender = words[1].equals("console") ? server.getConsoleSender() : player(words[1]);
                server.print(sender == server.getConsoleSender() ? "console" : words[1],
                        "[tab] " + String.join(" ", server.tabComplete(sender, command)));
            }
            case "click" -> {
                if (player(words[1]).getOpenInventory() == null) {
                    server.print(words[1], "[click] no menu open");
                } else {
                    fire(new InventoryClickEvent(player(words[1]).getOpenInventory(), Integer.parseInt(words[2])));
                }
            }
            case "view" -> view(player(words[1]));
            case "book" -> book(player(words[1]), words.length > 2 ? rest.substring(rest.indexOf(' ') + 1) : "");
            case "chat" -> {
                String text = rest.substring(rest.indexOf(' ') + 1);
                if (!fire(new AsyncPlayerChatEvent(player(words[1]), text))) {
                    server.print("chat", "<" + words[1] + "> " + text);
                }
            }
            case "hold" -> player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
            case "use" -> {
                ItemStack held = player(words[1]).getInventory().getItemInMainHand();
                fire(new PlayerInteractEvent(player(words[1]), held.getType() == Material.AIR ? null : held));
            }
            case "tick" -> server.getScheduler().tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "block" -> server.print("world", "[block] " + server.getWorlds().get(0)
                    .getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])).getType());
            case "where" -> server.print(words[1], "[where] " + player(words[1]).getLocation() + " " + player(words[1]).getGameMode());
            case "bossbar" -> server.getBossBars().forEach(bar -> server.print("bossbar", bar.toString()));
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            default -> {
                if (words[0].startsWith("/")) {
                    server.dispatchCommand(server.getConsoleSender(), trimmed.substring(1));
                } else if (rest.startsWith("/")) {
                    server.dispatchCommand(player(words[0]), rest.substring(1));
                } else {
                    server.print("console", "Unknown verb: " + words[0]);
                }
            }
        }
        return true;
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }

    /** Fires the event at the listeners; true when one cancelled it. */
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /** Writes the text as the first page of the writable book in the main hand and signs it; with no text, no page is sent. */
    private void book(Player player, String text) {
        ItemStack held = player.getInventory().getItemInMainHand();
        if (held.getType() != Material.WRITABLE_BOOK) {
            server.print(player.getName(), "[book] no writable book in hand");
            return;
        }
        BookMeta signed = (BookMeta) held.getItemMeta();
        signed.setPages(text.isEmpty() ? new String[0] : new String[] {text});
        if (!fire(new PlayerEditBookEvent(player, signed))) {
            ItemStack written = new ItemStack(Material.WRITTEN_BOOK);
            written.setItemMeta(signed);
            player.getInventory().setItemInMainHand(written);
        }
    }

    private void view(Player player) {
        if (player.getOpenInventory() == null) {
            server.print(player.getName(), "[view] no menu open");
            return;
        }
        Inventory top = player.getOpenInventory().getTopInventory();
        server.print(player.getName(), "[view] " + Server.plain(top.title()));
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                String lore = meta.lore() == null ? "" : " | " + String.join(" | ", meta.lore().stream().map(Server::plain).toList());
                server.print(player.getName(), "[view] " + slot + " " + item.getType() + " \"" + Server.plain(meta.displayName()) + "\"" + lore);
            }
        }
    }
}
