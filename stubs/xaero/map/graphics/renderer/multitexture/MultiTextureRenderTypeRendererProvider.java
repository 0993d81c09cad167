/*
 * Stands in for the World Map's texture batch renderers; nothing is drawn through them here.
 */
package xaero.map.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}
