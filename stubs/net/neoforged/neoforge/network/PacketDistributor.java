/*
 * Stands in for NeoForge's PacketDistributor. Sending to a player writes the payload with its
 * registered codec, reads a new one back from those bytes, as the player's client does, and hands
 * it to the registered handler with the client's main thread as its context.
 */
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	private PacketDistributor() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void sendToPlayer(ServerPlayer player, T payload) {
		PayloadRegistrar.Registration<T> registration = PayloadRegistrar.registration((CustomPacketPayload.Type<T>) payload.type());
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		registration.codec().encode(buffer, payload);
		registration.handler().handle(registration.codec().decode(buffer), Minecraft.getInstance()::execute);
	}
}
