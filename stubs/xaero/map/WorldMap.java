/*
 * Stands in for the World Map mod's main class: its element render handler, null until the host
 * opens the map.
 */
package xaero.map;

import xaero.map.element.render.ElementRenderHandler;

public class WorldMap {
	public static ElementRenderHandler mapElementRenderHandler;
}
