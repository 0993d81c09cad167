/*
 * Stands in for NeoForge's HandlerThread: the thread that a payload handler runs on.
 */
package net.neoforged.neoforge.network.registration;

public enum HandlerThread {
	MAIN, NETWORK
}
