/*
 * Stands in for the Minimap's render locations; the minimap itself is the one drawn here.
 */
package xaero.hud.minimap.element.render;

public enum MinimapElementRenderLocation {
	IN_MINIMAP
}
