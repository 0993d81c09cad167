/*
 * Feeds the client's claim list into the World Map's element rendering as rectangles for the
 * dimension being viewed. Each frame, preRender copies the map's dimension and scale into the
 * shared Context, and Provider.begin iterates the current snapshot filtered to that dimension.
 * Reader supplies each claim's center and its scaled bounds. renderElement translates to the
 * element's offset and draws through ClaimDrawing, and postRender flushes the last graphics used.
 * Claims are never interactable and draw nothing in the shadow pass.
 */
package net.bririra.claimsmap.client;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.bririra.claimsmap.ClaimView;
import net.bririra.claimsmap.ClientClaimState;

import xaero.map.element.render.ElementReader;
import xaero.map.element.render.ElementRenderInfo;
import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderProvider;
import xaero.map.element.render.ElementRenderer;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

/** World Map element source for claim rectangles visible in the current dimension. */
public final class ClaimMapRenderer extends ElementRenderer<ClaimView, ClaimMapRenderer.Context, ClaimMapRenderer> {
	/**
	 * Mutable per-frame state shared by the renderer, provider and reader. preRender sets
	 * dimension and scale, and renderElement sets graphics.
	 */
	public static final class Context {
		String dimension = "";

		double scale = 1;

		GuiGraphics graphics;
	}

	public ClaimMapRenderer() {
		super(new Context(), new Provider(), new Reader());
	}

	public int getOrder() {
		return -100;
	}

	public boolean shouldBeDimScaled() {
		return false;
	}

	public boolean shouldRender(ElementRenderLocation location, boolean shadow) {
		// Renders only on the full world map, outside the shadow pass, and only while the
		// /claimmap toggle is on.
		return ClaimsMapClient.visible && location == ElementRenderLocation.WORLD_MAP && !shadow;
	}

	public void preRender(ElementRenderInfo info, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures, boolean shadow) {
		// A null map dimension becomes the empty string, which matches no claim because ClaimView
		// rejects empty dimensions.
		this.context.dimension = info.mapDimension == null ? "" : info.mapDimension.location().toString();
		this.context.scale = info.scale;
	}

	public void postRender(ElementRenderInfo info, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures, boolean shadow) {
		// graphics is set only after some element was drawn. Flushing and then clearing it stops a
		// previous frame's graphics from being flushed again.
		if (this.context.graphics != null) {
			this.context.graphics.flush();
			this.context.graphics = null;
		}
	}

	@Override
	public void renderElementShadow(ClaimView claim, boolean hovered, float optionalScale, double offsetX,
			double offsetZ, ElementRenderInfo info,
			GuiGraphics graphics, MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures) {
	}

	@Override
	public boolean renderElement(ClaimView claim, boolean hovered, double depth, float optionalScale, double offsetX,
			double offsetZ, ElementRenderInfo info, GuiGraphics graphics,
			MultiBufferSource.BufferSource buffers,
			MultiTextureRenderTypeRendererProvider textures) {
		// A non-finite or non-positive scale would give meaningless or inverted rectangles, so the
		// element is skipped and false is returned.
		if (!Double.isFinite(info.scale) || info.scale <= 0) {
			return false;
		}
		this.context.graphics = graphics;
		graphics.pose().pushPose();
		// Moving to the element's offset lets ClaimDrawing draw around the origin, and the
		// push/pop keeps that translation from reaching later elements.
		graphics.pose().translate(offsetX, offsetZ, depth);
		ClaimDrawing.draw(graphics, claim, info.scale, true);
		graphics.pose().popPose();
		return true;
	}

	private static final class Provider extends ElementRenderProvider<ClaimView, Context> {
		/**
		 * Stays an empty iterator outside a begin/end pair, so a stray hasNext returns false.
		 */
		private Iterator<ClaimView> iterator = List.<ClaimView>of().iterator();

		@Override
		public void begin(ElementRenderLocation location, Context context) {
			// The volatile field is read once and gives an immutable list, so a packet that
			// replaces the state mid-frame does not disturb this iteration.
			iterator = ClientClaimState.snapshot().stream().filter(c -> c.dimension().equals(context.dimension)).iterator();
		}

		@Override
		public boolean hasNext(ElementRenderLocation location, Context context) {
			return iterator.hasNext();
		}

		@Override
		public ClaimView getNext(ElementRenderLocation location, Context context) {
			return iterator.next();
		}

		@Override
		public void end(ElementRenderLocation location, Context context) {
			iterator = List.<ClaimView>of().iterator();
		}
	}

	private static final class Reader extends ElementReader<ClaimView, Context, ClaimMapRenderer> {
		@Override
		public boolean isHidden(ClaimView c, Context context) {
			return !c.dimension().equals(context.dimension);
		}

		@Override
		public double getRenderX(ClaimView c, Context context, float ticks) {
			// Reports the claim's world-space center, which matches the origin-centered rectangle
			// ClaimDrawing draws.
			return ClaimDrawing.centerX(c);
		}

		@Override
		public double getRenderZ(ClaimView c, Context context, float ticks) {
			return ClaimDrawing.centerZ(c);
		}

		@Override
		public int getInteractionBoxLeft(ClaimView c, Context ctx, float ticks) {
			// The interaction box has zero size, in line with isInteractable returning false.
			return 0;
		}

		@Override
		public int getInteractionBoxRight(ClaimView c, Context ctx, float ticks) {
			return 0;
		}

		@Override
		public int getInteractionBoxTop(ClaimView c, Context ctx, float ticks) {
			return 0;
		}

		@Override
		public int getInteractionBoxBottom(ClaimView c, Context ctx, float ticks) {
			return 0;
		}

		@Override
		public int getRenderBoxLeft(ClaimView c, Context ctx, float ticks) {
			return -halfX(c, ctx);
		}

		@Override
		public int getRenderBoxRight(ClaimView c, Context ctx, float ticks) {
			return halfX(c, ctx);
		}

		@Override
		public int getRenderBoxTop(ClaimView c, Context ctx, float ticks) {
			return -halfZ(c, ctx);
		}

		@Override
		public int getRenderBoxBottom(ClaimView c, Context ctx, float ticks) {
			return halfZ(c, ctx);
		}

		private int halfX(ClaimView c, Context ctx) {
			// Rounds half the scaled span up and adds a 2 px margin; for example, a 16-block span
			// at scale 1.5 gives ceil(12) + 2 = 14.
			return (int) Math.ceil((c.maxX() + 1d - c.minX()) * ctx.scale / 2) + 2;
		}

		private int halfZ(ClaimView c, Context ctx) {
			return (int) Math.ceil((c.maxZ() + 1d - c.minZ()) * ctx.scale / 2) + 2;
		}

		@Override
		public int getLeftSideLength(ClaimView c, Minecraft mc) {
			return 0;
		}

		@Override
		public String getMenuName(ClaimView c) {
			return c.label();
		}

		@Override
		public String getFilterName(ClaimView c) {
			return c.label();
		}

		@Override
		public int getMenuTextFillLeftPadding(ClaimView c) {
			return 0;
		}

		@Override
		public int getRightClickTitleBackgroundColor(ClaimView c) {
			return 0;
		}

		public boolean shouldScaleBoxWithOptionalScale() {
			return false;
		}

		@Override
		public boolean isInteractable(ElementRenderLocation location, ClaimView c) {
			return false;
		}

		@Override
		public boolean isOnScreen(ClaimView c, double cameraX, double cameraZ, int width, int height, double scale,
				double optionalScale, double dimensionScale, Context context, float ticks) {
			// Converts the viewport half-size to blocks; for example, width 800 at scale 2 covers
			// 200 blocks on either side of the camera. The claim counts as on screen when its span
			// from min to max + 1 overlaps that range on both axes.
			double halfWidth = width / (2 * scale), halfHeight = height / (2 * scale);
			return c.maxX() + 1d >= cameraX - halfWidth && c.minX() <= cameraX + halfWidth && c.maxZ() + 1d >= cameraZ - halfHeight
				&& c.minZ() <= cameraZ + halfHeight;
		}
	}
}
