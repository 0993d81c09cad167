/*
 * Stands in for the World Map's element renderer: draws the elements that its provider gives and
 * its reader places, sharing one context between the three.
 */
package xaero.map.element.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

public abstract class ElementRenderer<E, C, R> {
	protected final C context;

	public final ElementRenderProvider<E, C> provider;

	public final ElementReader<E, C, R> reader;

	protected ElementRenderer(C context, ElementRenderProvider<E, C> provider, ElementReader<E, C, R> reader) {
		this.context = context;
		this.provider = provider;
		this.reader = reader;
	}

	public abstract int getOrder();

	public abstract boolean shouldRender(ElementRenderLocation location, boolean shadow);

	public abstract void preRender(ElementRenderInfo info, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures, boolean shadow);

	public abstract void postRender(ElementRenderInfo info, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures, boolean shadow);

	public abstract void renderElementShadow(E element, boolean hovered, float optionalScale, double offsetX,
			double offsetZ, ElementRenderInfo info, GuiGraphics graphics, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures);

	public abstract boolean renderElement(E element, boolean hovered, double depth, float optionalScale, double offsetX,
			double offsetZ, ElementRenderInfo info, GuiGraphics graphics, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures);
}
