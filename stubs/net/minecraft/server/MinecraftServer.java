/*
 * Stands in for Minecraft's server: its levels and its player list.
 */
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private final List<ServerLevel> levels;

	private final PlayerList playerList = new PlayerList();

	public MinecraftServer(ServerLevel... levels) {
		this.levels = List.of(levels);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}
}
