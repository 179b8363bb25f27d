package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, run in the server folder: it keeps each world as a folder of its
 * name, loads the plugin from the plugin.yml on its class path, ticks the scheduler 20 times a
 * second on its main thread and takes typed lines: "<player> <command> [args...]" (the player
 * joins in "world" the first time), "console <command> [args...]" and "stop".
 */
public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Thread mainThread = new Thread(this::tickLoop, "Server thread");

    public static void main(String[] args) throws Exception {
        Server server = start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop"))
            server.dispatch(line);
        server.scheduler.scheduleSyncDelayedTask(null, () -> System.exit(0), 0);
    }

    /**
     * Loads "world", "world_nether", "world_the_end" and the given worlds, enables the plugin and
     * starts the main thread.
     */
    public static Server start(String... worldNames) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        for (String name : List.of("world", "world_nether", "world_the_end"))
            new WorldCreator(name).createWorld();
        for (String name : worldNames)
            new WorldCreator(name).createWorld();
        server.enablePlugin();
        server.mainThread.start();
        return server;
    }

    private void enablePlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
                .newInstance();
        Object names = description.get("commands");
        if (names instanceof Map<?, ?> map)
            for (Object name : map.keySet())
                commands.put(name.toString().toLowerCase(), new PluginCommand());
        System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
        plugin.onEnable();
    }

    private void tickLoop() {
        while (true) {
            long next = System.currentTimeMillis() + 50;
            scheduler.tick();
            try {
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Runs a typed line on the main thread at the next tick.
     */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        scheduler.scheduleSyncDelayedTask(null, () -> run(words), 0);
    }

    private void run(String[] words) {
        if (words.length < 2) {
            System.out.println("Type <player> <command> [args...], console <command> [args...] or stop");
            return;
        }
        CommandSender sender = words[0].equals("console") ? console : join(words[0]);
        PluginCommand command = commands.get(words[1].toLowerCase());
        if (command == null)
            System.out.println("Unknown command: " + words[1]);
        else
            command.execute(sender, words[1], Arrays.copyOfRange(words, 2, words.length));
    }

    private synchronized Player join(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, worlds.get("world")));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public synchronized World getWorld(String name) {
        return worlds.get(name);
    }

    public synchronized List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public synchronized List<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * Loads the world from its folder, making the folder when missing; a loaded world is returned as
     * it is.
     */
    public synchronized World createWorld(WorldCreator creator) {
        new File(creator.name()).mkdirs();
        return worlds.computeIfAbsent(creator.name(), name -> new World(name, creator.generator()));
    }

    /**
     * False when no such world is loaded, for the default world "world", and while a player is in
     * it; the stand-in has nothing to save. Like a server, it refuses to unload off its main thread.
     */
    public synchronized boolean unloadWorld(String name, boolean save) {
        if (Thread.currentThread() != mainThread)
            throw new IllegalStateException("Asynchronous world unload");
        World world = worlds.get(name);
        if (world == null || name.equals("world"))
            return false;
        for (Player player : players.values())
            if (player.getWorld() == world)
                return false;
        worlds.remove(name);
        return true;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
