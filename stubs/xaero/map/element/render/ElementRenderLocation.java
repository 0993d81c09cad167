/*
 * Stands in for the World Map's render locations; the map screen is the one drawn here.
 */
package xaero.map.element.render;

public enum ElementRenderLocation {
	WORLD_MAP
}
