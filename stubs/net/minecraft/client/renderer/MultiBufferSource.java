/*
 * Stands in for the game's vertex buffers; nothing is drawn through them here.
 */
package net.minecraft.client.renderer;

public interface MultiBufferSource {
	class BufferSource implements MultiBufferSource {
	}
}
