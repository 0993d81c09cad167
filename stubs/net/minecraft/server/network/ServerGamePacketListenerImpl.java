/*
 * Stands in for the server's end of a player's connection, with NeoForge's channel check: a
 * channel is open when the server registered the payload type and the client runs the mod.
 */
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
	private final boolean clientHasMod;

	public ServerGamePacketListenerImpl(boolean clientHasMod) {
		this.clientHasMod = clientHasMod;
	}

	public boolean hasChannel(CustomPacketPayload.Type<?> type) {
		return clientHasMod && PayloadRegistrar.registration(type) != null;
	}
}
