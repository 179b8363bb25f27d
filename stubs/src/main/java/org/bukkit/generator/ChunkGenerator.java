package org.bukkit.generator;

/**
 * Stand-in for the Bukkit API: a world's generator; the stand-in server generates no terrain.
 */
public abstract class ChunkGenerator {
}
