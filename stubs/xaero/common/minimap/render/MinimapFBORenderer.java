/*
 * Stands in for the Minimap's framebuffer renderer, which keeps its element handler private.
 */
package xaero.common.minimap.render;

import xaero.hud.minimap.element.render.map.MinimapElementMapRendererHandler;

public class MinimapFBORenderer {
	private final MinimapElementMapRendererHandler minimapElementMapRendererHandler;

	public MinimapFBORenderer(MinimapElementMapRendererHandler minimapElementMapRendererHandler) {
		this.minimapElementMapRendererHandler = minimapElementMapRendererHandler;
	}
}
