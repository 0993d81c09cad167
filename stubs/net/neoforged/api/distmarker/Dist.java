/*
 * Stands in for NeoForge's Dist: the physical side that a class is for.
 */
package net.neoforged.api.distmarker;

public enum Dist {
	CLIENT, DEDICATED_SERVER
}
