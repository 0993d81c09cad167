/*
 * Stands in for Minecraft's ServerPlayer: a player on the server, with its server and connection.
 */
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection;

	private final MinecraftServer server;

	/** clientHasMod: whether the player's client runs the mod and so takes its payloads. */
	public ServerPlayer(MinecraftServer server, UUID uuid, boolean clientHasMod) {
		super(uuid);
		this.server = server;
		this.connection = new ServerGamePacketListenerImpl(clientHasMod);
	}

	public MinecraftServer getServer() {
		return server;
	}
}
