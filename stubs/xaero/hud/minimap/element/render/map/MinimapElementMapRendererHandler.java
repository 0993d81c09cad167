/*
 * Stands in for the Minimap's element handler: keeps the added renderers and, in each minimap
 * frame, has them draw their shown elements around the player, zoomed and turned with the map.
 */
package xaero.hud.minimap.element.render.map;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.element.render.MinimapElementRenderer;

public class MinimapElementMapRendererHandler {
	/** The map's turn, as the pair whose angle is atan2(pc, ps), and its zoom in pixels a block. */
	private final double ps;

	private final double pc;

	private final double zoom;

	private final List<MinimapElementRenderer<?, ?>> renderers = new ArrayList<>();

	public MinimapElementMapRendererHandler(double ps, double pc, double zoom) {
		this.ps = ps;
		this.pc = pc;
		this.zoom = zoom;
	}

	public void add(MinimapElementRenderer<?, ?> renderer) {
		renderers.add(renderer);
	}

	/** One minimap frame around the player, whose position is the pose's origin. */
	public void render(ResourceKey<Level> dimension, double playerX, double playerZ, GuiGraphics graphics) {
		MinimapElementRenderInfo info = new MinimapElementRenderInfo(dimension);
		renderers.sort(Comparator.comparingInt(MinimapElementRenderer::getOrder));
		for (MinimapElementRenderer<?, ?> renderer : renderers) {
			render(renderer, info, playerX, playerZ, graphics);
		}
	}

	private <E, C> void render(MinimapElementRenderer<E, C> renderer, MinimapElementRenderInfo info, double playerX,
			double playerZ, GuiGraphics graphics) {
		MinimapElementRenderLocation location = MinimapElementRenderLocation.IN_MINIMAP;
		if (!renderer.shouldRender(location)) {
			return;
		}
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
		MultiTextureRenderTypeRendererProvider textures = new MultiTextureRenderTypeRendererProvider();
		renderer.preRender(info, buffers, textures);
		C context = renderer.context;
		double angle = Math.atan2(pc, ps);
		renderer.provider.begin(location, context);
		while (renderer.provider.hasNext(location, context)) {
			E element = renderer.provider.getNext(location, context);
			if (renderer.reader.isHidden(element, context)) {
				continue;
			}
			double scale = renderer.reader.getCoordinateScale(element, context, info);
			double x = (renderer.reader.getRenderX(element, context, 0) * scale - playerX) * zoom;
			double z = (renderer.reader.getRenderZ(element, context, 0) * scale - playerZ) * zoom;
			// The element's place turns with the map, as the element itself is turned.
			renderer.renderElement(element, false, false, 0, 1, x * Math.cos(angle) - z * Math.sin(angle),
					x * Math.sin(angle) + z * Math.cos(angle), info, graphics, buffers);
		}
		renderer.provider.end(location, context);
		renderer.postRender(info, buffers, textures);
	}
}
