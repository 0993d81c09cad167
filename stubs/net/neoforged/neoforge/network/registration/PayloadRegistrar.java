/*
 * Stands in for NeoForge's PayloadRegistrar: keeps the codec and handler of each payload type that
 * is registered, for the channel check and PacketDistributor.
 */
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	private static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTERED = new ConcurrentHashMap<>();

	public record Registration<T extends CustomPacketPayload>(StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
	}

	/** Every payload here is optional: a client without it stays connected, with its channel closed. */
	public PayloadRegistrar optional() {
		return this;
	}

	/** Handlers run where the packet is read, the network thread; they queue main-thread work. */
	public PayloadRegistrar executesOn(HandlerThread thread) {
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		REGISTERED.put(type, new Registration<>(codec, handler));
		return this;
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> Registration<T> registration(CustomPacketPayload.Type<T> type) {
		return (Registration<T>) REGISTERED.get(type);
	}
}
