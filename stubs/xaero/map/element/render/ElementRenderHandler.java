/*
 * Stands in for the World Map's element render handler: keeps the added renderers and, in each
 * frame of the map screen, has them draw their elements that are shown and on screen.
 */
package xaero.map.element.render;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

public class ElementRenderHandler {
	private final List<ElementRenderer<?, ?, ?>> renderers = new ArrayList<>();

	public void add(ElementRenderer<?, ?, ?> renderer) {
		renderers.add(renderer);
	}

	/** One frame of the map screen, centred on the camera; scale is screen pixels a block. */
	public void render(ResourceKey<Level> dimension, double cameraX, double cameraZ, int width, int height, double scale,
			GuiGraphics graphics) {
		ElementRenderInfo info = new ElementRenderInfo(dimension, scale);
		graphics.pose().pushPose();
		graphics.pose().translate(width / 2d, height / 2d, 0);
		renderers.sort(Comparator.comparingInt(ElementRenderer::getOrder));
		for (ElementRenderer<?, ?, ?> renderer : renderers) {
			render(renderer, info, cameraX, cameraZ, width, height, graphics);
		}
		graphics.pose().popPose();
	}

	private <E, C> void render(ElementRenderer<E, C, ?> renderer, ElementRenderInfo info, double cameraX, double cameraZ,
			int width, int height, GuiGraphics graphics) {
		ElementRenderLocation location = ElementRenderLocation.WORLD_MAP;
		if (!renderer.shouldRender(location, false)) {
			return;
		}
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
		MultiTextureRenderTypeRendererProvider textures = new MultiTextureRenderTypeRendererProvider();
		renderer.preRender(info, buffers, textures, false);
		C context = renderer.context;
		renderer.provider.begin(location, context);
		while (renderer.provider.hasNext(location, context)) {
			E element = renderer.provider.getNext(location, context);
			if (renderer.reader.isHidden(element, context)
					|| !renderer.reader.isOnScreen(element, cameraX, cameraZ, width, height, info.scale, 1, 1, context, 0)) {
				continue;
			}
			double offsetX = (renderer.reader.getRenderX(element, context, 0) - cameraX) * info.scale;
			double offsetZ = (renderer.reader.getRenderZ(element, context, 0) - cameraZ) * info.scale;
			renderer.renderElement(element, false, 0, 1, offsetX, offsetZ, info, graphics, buffers, textures);
		}
		renderer.provider.end(location, context);
		renderer.postRender(info, buffers, textures, false);
	}
}
