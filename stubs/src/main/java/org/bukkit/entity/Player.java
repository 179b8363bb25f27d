package org.bukkit.entity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API: a player of the stand-in server. A player named in the server
 * folder's ops.txt holds every permission, any other none.
 */
public class Player implements CommandSender {
    private final String name;
    private volatile World world;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        try {
            return Files.readAllLines(Path.of("ops.txt")).stream().anyMatch(line -> line.trim().equals(name));
        } catch (IOException e) {
            return false;
        }
    }

    public World getWorld() {
        return world;
    }

    public boolean teleport(Location location) {
        world = location.getWorld();
        return true;
    }
}
