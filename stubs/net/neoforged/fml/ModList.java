/*
 * Stands in for the loader's ModList: the ids of the mods that are loaded, as the host declares them.
 */
package net.neoforged.fml;

import java.util.Set;

public class ModList {
	private static final ModList INSTANCE = new ModList();

	private volatile Set<String> loaded = Set.of();

	public static ModList get() {
		return INSTANCE;
	}

	public boolean isLoaded(String modId) {
		return loaded.contains(modId);
	}

	public void setLoaded(String... modIds) {
		loaded = Set.of(modIds);
	}
}
