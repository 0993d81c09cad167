/*
 * Stands in for the Minimap's element renderer: draws the elements that its provider gives and
 * its reader places, sharing one context between the three.
 */
package xaero.hud.minimap.element.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

public abstract class MinimapElementRenderer<E, C> {
	public final MinimapElementReader<E, C> reader;

	public final MinimapElementRenderProvider<E, C> provider;

	public final C context;

	protected MinimapElementRenderer(MinimapElementReader<E, C> reader, MinimapElementRenderProvider<E, C> provider, C context) {
		this.reader = reader;
		this.provider = provider;
		this.context = context;
	}

	public abstract int getOrder();

	public abstract boolean shouldRender(MinimapElementRenderLocation location);

	public abstract void preRender(MinimapElementRenderInfo info, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures);

	public abstract void postRender(MinimapElementRenderInfo info, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures);

	public abstract boolean renderElement(E element, boolean highlighted, boolean offscreen, double depth, float optionalScale,
			double offsetX, double offsetZ, MinimapElementRenderInfo info, GuiGraphics graphics,
			MultiBufferSource.BufferSource buffers);
}
