package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

/**
 * Stand-in for the Bukkit API: a loaded world, kept by the stand-in server as a folder of its name.
 */
public class World {
    private final String name;
    private final ChunkGenerator generator;
    private final Location spawn = new Location(this);

    public World(String name, ChunkGenerator generator) {
        this.name = name;
        this.generator = generator;
    }

    public String getName() {
        return name;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public Location getSpawnLocation() {
        return spawn;
    }
}
