/*
 * Stands in for the World Map's per-frame render info: the viewed dimension and its scale in
 * screen pixels a block.
 */
package xaero.map.element.render;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ElementRenderInfo {
	public final ResourceKey<Level> mapDimension;

	public final double scale;

	public ElementRenderInfo(ResourceKey<Level> mapDimension, double scale) {
		this.mapDimension = mapDimension;
		this.scale = scale;
	}
}
