/*
 * Stands in for the Minimap's per-frame render info: the dimension that the minimap shows.
 */
package xaero.hud.minimap.element.render;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MinimapElementRenderInfo {
	public final ResourceKey<Level> mapDimension;

	public MinimapElementRenderInfo(ResourceKey<Level> mapDimension) {
		this.mapDimension = mapDimension;
	}
}
