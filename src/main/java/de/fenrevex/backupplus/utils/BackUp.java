/*
 * Holds one backup's id, world name and time; the constructor sets them once, and they are read
 * only through getters.
 */
package de.fenrevex.backupplus.utils;

public class BackUp {

	private int id;
	private String world;
	private long time;

	public BackUp(int id, String world, long time) {
		this.id = id;
		this.time = time;
		this.world = world;
	}

	public int getID() {
		return this.id;
	}

	public long getTime() {
		return this.time;
	}

	public String getWorld() {
		return this.world;
	}

}
