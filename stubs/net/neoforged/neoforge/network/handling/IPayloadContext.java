/*
 * Stands in for NeoForge's IPayloadContext: lets a payload handler queue work for the main thread.
 */
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadContext {
	void enqueueWork(Runnable task);
}
