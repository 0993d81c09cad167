/*
 * Stands in for NeoForge's client connection events; LoggingOut is posted when the client leaves
 * a server.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
	public static class LoggingOut extends ClientPlayerNetworkEvent {
	}
}
