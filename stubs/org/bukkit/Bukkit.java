// Stand-in for the Paper server: starts the plugin in plugin.yml and runs console lines.
package org.bukkit;

import java.io.File;
import java.util.*;

import net.kyori.adventure.text.Component;

import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final StringBuilder out = new StringBuilder();
    private static final CommandSender console = new CommandSender("CONSOLE", null);
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();
    private static JavaPlugin plugin;

    public static PluginManager getPluginManager() {
        // Only adds the listener to a list and ignores the plugin argument, whereas Bukkit's
        // PluginManager has many more methods and binds each listener to its plugin.
        return (listener, plugin) -> listeners.add(listener);
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public static void broadcast(Component message) {
        console.sendMessage(message);
        players.values().forEach(player -> player.sendMessage(message));
    }

    public static void print(Object line) {
        out.append(line).append('\n');
    }

    public static void main(String[] args) throws Exception {
        load(new File("plugins"));
        for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
            System.out.print(run(in.nextLine()));
        }
    }

    public static void load(File plugins) throws Exception {
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        listeners.clear();
        ((Map<?, ?>) description.get("commands")).keySet().forEach(name -> commands.put((String) name, new PluginCommand()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(plugins, (String) description.get("name")));
        plugin.onEnable();
    }

    public static String run(String line) throws Exception {
        String[] words = line.split(" ", -1);
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
            case "as" -> plugin.onCommand(players.get(words[1]), commands.get(words[2]), words[2], Arrays.copyOfRange(words, 3, words.length));
            case "tab" -> print(commands.get(words[2]).getTabCompleter()
                    .onTabComplete(players.get(words[1]), commands.get(words[2]), words[2], Arrays.copyOfRange(words, 3, words.length)));
            case "hit" -> {
                var event = new EntityDamageByEntityEvent(words.length > 3 ? (Projectile) () -> entity(words[1]) : entity(words[1]),
                        entity(words[2]));
                // Every @EventHandler method is called in registration order whatever its priority
                // or ignoreCancelled, whereas Bukkit sorts handlers by priority and skips
                // ignoreCancelled ones once the event is cancelled.
                for (var listener : listeners) {
                    for (var method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(EventHandler.class)) {
                            method.invoke(listener, event);
                        }
                    }
                }
                print(event.isCancelled() ? "cancelled" : "allowed");
            }
            default -> plugin.onCommand(console, commands.get(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        String printed = out.toString();
        out.setLength(0);
        return printed;
    }

    private static Entity entity(String name) {
        return players.containsKey(name) ? players.get(name) : new Entity() {
        };
    }
}
