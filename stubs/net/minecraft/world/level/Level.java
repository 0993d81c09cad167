/*
 * Stands in for Minecraft's Level: here only the dimension that it is.
 */
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public abstract class Level {
	private final ResourceKey<Level> dimension;

	protected Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}
}
