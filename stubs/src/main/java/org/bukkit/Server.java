// Stand-in for the Paper server (stubs/, see README): one world, the online players, commands,
// listeners, a tick scheduler and boss bars, all in memory. What a player or the console is sent
// goes to one output, each line prefixed by the receiver's name.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Server is an interface in Bukkit but a concrete class here, and building one installs it through
 * Bukkit.setServer.
 */
public class Server {
    private final Consumer<String> out;
    private final List<World> worlds = List.of(new World("world"));
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("console", plain(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public Server(Consumer<String> out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public void print(String receiver, String text) {
        for (String line : text.split("\n", -1)) {
            out.accept(receiver + ": " + line);
        }
    }

    public static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public void addPlayer(Player player) {
        players.put(player.getUniqueId(), player);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public Player getPlayerExact(String name) {
        // Names must match exactly, case included, unlike Bukkit's getPlayerExact, which ignores
        // case, so "join Alex" followed by "/cmd" from "alex" finds nobody here.
        return players.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style, bossBars);
        bossBars.add(bar);
        return bar;
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    public Inventory createInventory(Object holder, int size, Component title) {
        if (size <= 0 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chest inventory size must be a multiple of 9 from 9 to 54, got " + size);
        }
        return new Inventory(size, title);
    }

    public void register(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Runs "label args…" (without the slash) as the sender typed it. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of "label args…"; a trailing space completes an empty word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || words.length < 2) {
            return List.of();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
