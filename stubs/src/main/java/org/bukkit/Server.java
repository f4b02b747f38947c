// Stand-in for the Minecraft server that loads Bukkit plug-ins: it loads the one on its classpath,
// ticks its tasks, keeps the online players and hands console lines to its commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface, and console commands there come from a separate
 * ConsoleCommandSender; this class is itself the sender that console commands receive.
 */
public class Server implements CommandSender {
    public final Map<String, Player> players = new LinkedHashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    /** What the console was sent, kept so that tests can read it. */
    public final List<String> messages = new ArrayList<>();
    public final JavaPlugin plugin;

    /** Loads the plug-in that plugin.yml names, with its data folder under the server's folder. */
    public Server(File folder) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, ?> commands = (Map<String, ?>) description.get("commands");
        plugin.init(name, new File(folder, "plugins/" + name), commands.keySet());
        plugin.onEnable();
    }

    /** Ticks 20 times a second; console lines run on the same thread, between ticks. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File(args[0]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        long nextTick = System.currentTimeMillis();
        while (true) {
            String line = lines.poll(nextTick - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (line == null) {
                server.tick(1);
                nextTick += 50;
            } else if (!server.handle(line)) {
                System.exit(0);
            }
        }
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            new ArrayList<>(tasks).forEach(BukkitRunnable::tick);
            tasks.removeIf(BukkitRunnable::isCancelled);
        }
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1], new Location(Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4])),
                    words.length > 5 ? GameMode.valueOf(words[5].toUpperCase()) : GameMode.SURVIVAL));
            case "list" -> players.values().forEach(player -> sendMessage(player.getName() + " "
                    + player.getGameMode().name().toLowerCase() + " " + player.getLocation()));
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            default -> {
                PluginCommand command = plugin.getCommand(words[0]);
                if (command == null) {
                    sendMessage("Unknown command");
                } else {
                    // The executor's boolean result is dropped here, whereas Bukkit's
                    // PluginCommand sends the plugin.yml usage text when the executor returns
                    // false.
                    command.execute(this, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
        return true;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message.replaceAll("\u00a7.", ""));
    }
}
