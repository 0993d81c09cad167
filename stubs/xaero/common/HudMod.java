/*
 * Stands in for the Minimap mod's main class: its instance, set by the host when the minimap is
 * built, and the minimap with its framebuffer renderer.
 */
package xaero.common;

import xaero.common.minimap.render.MinimapFBORenderer;

public class HudMod {
	public static HudMod INSTANCE;

	private final Minimap minimap;

	public HudMod(MinimapFBORenderer renderer) {
		minimap = new Minimap(renderer);
	}

	public Minimap getMinimap() {
		return minimap;
	}

	public static class Minimap {
		private final MinimapFBORenderer renderer;

		Minimap(MinimapFBORenderer renderer) {
			this.renderer = renderer;
		}

		public MinimapFBORenderer getMinimapFBORenderer() {
			return renderer;
		}
	}
}
