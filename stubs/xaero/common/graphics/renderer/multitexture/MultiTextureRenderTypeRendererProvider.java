/*
 * Stands in for the Minimap's texture batch renderers; nothing is drawn through them here.
 */
package xaero.common.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}
