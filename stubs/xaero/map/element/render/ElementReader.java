/*
 * Stands in for the World Map's element reader: where an element is, how large, whether it shows,
 * and what its menus say.
 */
package xaero.map.element.render;

import net.minecraft.client.Minecraft;

public abstract class ElementReader<E, C, R> {
	public abstract boolean isHidden(E element, C context);

	public abstract double getRenderX(E element, C context, float partialTicks);

	public abstract double getRenderZ(E element, C context, float partialTicks);

	public abstract int getInteractionBoxLeft(E element, C context, float partialTicks);

	public abstract int getInteractionBoxRight(E element, C context, float partialTicks);

	public abstract int getInteractionBoxTop(E element, C context, float partialTicks);

	public abstract int getInteractionBoxBottom(E element, C context, float partialTicks);

	public abstract int getRenderBoxLeft(E element, C context, float partialTicks);

	public abstract int getRenderBoxRight(E element, C context, float partialTicks);

	public abstract int getRenderBoxTop(E element, C context, float partialTicks);

	public abstract int getRenderBoxBottom(E element, C context, float partialTicks);

	public abstract int getLeftSideLength(E element, Minecraft minecraft);

	public abstract String getMenuName(E element);

	public abstract String getFilterName(E element);

	public abstract int getMenuTextFillLeftPadding(E element);

	public abstract int getRightClickTitleBackgroundColor(E element);

	public abstract boolean isInteractable(ElementRenderLocation location, E element);

	public abstract boolean isOnScreen(E element, double cameraX, double cameraZ, int width, int height, double scale,
			double optionalScale, double dimensionScale, C context, float partialTicks);
}
