/*
 * Draws land-claim overlays inside the Xaero minimap by reading that minimap's private element
 * handler and registering a custom element renderer on it. install() finds the handler through
 * reflection and adds a Renderer that shares one Context with its Provider and Reader. Each frame,
 * preRender copies the dimension, zoom and rotation from the handler into the Context before any
 * element is fetched or drawn. The Provider's dimension filter and renderElement's scale therefore
 * depend on that call order. Any reflective failure sets the shared unavailable flag, which stops
 * further installs and drawing.
 */
package net.bririra.claimsmap.client;

import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.bririra.claimsmap.ClaimView;
import net.bririra.claimsmap.ClientClaimState;
import net.bririra.claimsmap.NoopsClaimsMap;

import org.slf4j.LoggerFactory;

import xaero.common.HudMod;
import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.common.minimap.render.MinimapFBORenderer;
import xaero.hud.minimap.element.render.MinimapElementReader;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.element.render.MinimapElementRenderProvider;
import xaero.hud.minimap.element.render.MinimapElementRenderer;
import xaero.hud.minimap.element.render.map.MinimapElementMapRendererHandler;

final class MinimapClaims {
    /**
     * Looked up once on the first successful pass and reused by later install calls.
     */
    private static Field handlerField;
    /**
     * Handler that already holds our renderer, so repeated install calls do not add duplicates. A
     * different handler instance, such as one from a recreated minimap, gets its own renderer.
     */
    private static MinimapElementMapRendererHandler installed;
    /**
     * Once set, this is never cleared. install returns at once, and shouldRender and renderElement
     * both refuse to draw.
     */
    private static boolean unavailable;

    private MinimapClaims() {
    }

    static void install() {
        // Meant to be called repeatedly. It returns quietly until the minimap and its framebuffer
        // renderer exist.
        if (unavailable || HudMod.INSTANCE == null || HudMod.INSTANCE.getMinimap() == null)
            return;
        try {
            // The minimap's element handler is not exposed, so it is read reflectively.
            if (handlerField == null)
                handlerField = field(MinimapFBORenderer.class, "minimapElementMapRendererHandler");
            MinimapFBORenderer fbo = HudMod.INSTANCE.getMinimap().getMinimapFBORenderer();
            if (fbo == null)
                return;
            MinimapElementMapRendererHandler handler = (MinimapElementMapRendererHandler) handlerField.get(fbo);
            // A null handler means the minimap is not built yet, so a later call retries.
            if (handler == null || handler == installed)
                return;
            handler.add(new Renderer(new Context(handler)));
            installed = handler;
        } catch (ReflectiveOperationException | RuntimeException error) {
            // Catching RuntimeException also covers a failed cast or setAccessible call, so a
            // changed minimap version disables only this overlay.
            unavailable = true;
            LoggerFactory.getLogger(NoopsClaimsMap.ID)
                    .warn("Minimap claim overlays unavailable; full-screen overlays remain enabled", error);
        }
    }

    /**
     * getDeclaredField searches only the given class and not its superclasses. setAccessible lets
     * private fields be read.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field result = owner.getDeclaredField(name);
        result.setAccessible(true);
        return result;
    }

    /**
     * Mutable per-frame state shared by the Renderer, Provider and Reader. The three Field handles
     * stay fixed after construction, while dimension, angle and scale are rewritten in every
     * preRender.
     */
    private static final class Context {
        final Object handler;
        final Field ps;
        final Field pc;
        final Field zoom;
        /**
         * Stays empty until the first preRender, so no claim matches before then.
         */
        String dimension = "";
        double angle;
        double scale = 1d;

        Context(Object handler) throws ReflectiveOperationException {
            this.handler = handler;
            Class<?> type = MinimapElementMapRendererHandler.class;
            ps = field(type, "ps");
            pc = field(type, "pc");
            zoom = field(type, "zoom");
        }
    }

    private static final class Renderer extends MinimapElementRenderer<ClaimView, Context> {
        Renderer(Context context) {
            super(new Reader(), new Provider(), context);
        }

        public int getOrder() {
            // A negative order value, so the claims are given an earlier position than elements
            // with higher order values.
            return -100;
        }

        public boolean shouldRender(MinimapElementRenderLocation location) {
            return ClaimsMapClient.visible && !unavailable
                    && location == MinimapElementRenderLocation.IN_MINIMAP;
        }

        public void preRender(MinimapElementRenderInfo info, MultiBufferSource.BufferSource buffers,
                              MultiTextureRenderTypeRendererProvider textures) {
            // Resource-location text such as "minecraft:overworld", compared with each claim's
            // dimension string.
            context.dimension = info.mapDimension == null ? "" : info.mapDimension.location().toString();
            try {
                context.scale = context.zoom.getDouble(context.handler);
                // Rotation is the angle of the (ps, pc) pair. For example, pc = 1 and ps = 0 gives
                // atan2(1, 0) = π/2, about 1.571 radians, which renderElement applies as a Z-axis
                // rotation.
                context.angle = Math.atan2(
                        context.pc.getDouble(context.handler),
                        context.ps.getDouble(context.handler));
            } catch (IllegalAccessException error) {
                // The flag stops the remaining renderElement calls in this frame as well.
                unavailable = true;
            }
        }

        public void postRender(MinimapElementRenderInfo info, MultiBufferSource.BufferSource buffers,
                               MultiTextureRenderTypeRendererProvider textures) {
        }

        @Override
        public boolean renderElement(ClaimView claim, boolean highlighted, boolean offscreen, double depth,
                                     float optionalScale, double offsetX, double offsetZ,
                                     MinimapElementRenderInfo info, GuiGraphics graphics,
                                     MultiBufferSource.BufferSource buffers) {
            // Rejects NaN, infinite, zero or negative zoom values read from the handler. Returning
            // false reports that nothing was drawn.
            if (unavailable || !Double.isFinite(context.scale) || context.scale <= 0)
                return false;
            graphics.pose().pushPose();
            // The pose is translated to the element's position first, so the following rotation
            // turns the claim about its own centre. popPose then restores the pose for the next
            // element.
            graphics.pose().translate(offsetX, offsetZ, depth);
            graphics.pose().mulPose(Axis.ZP.rotation((float) context.angle));
            ClaimDrawing.draw(graphics, claim, context.scale, false);
            graphics.pose().popPose();
            return true;
        }
    }

    private static final class Provider extends MinimapElementRenderProvider<ClaimView, Context> {
        /**
         * Starts empty so that hasNext is false if it is called before begin.
         */
        private Iterator<ClaimView> iterator = List.<ClaimView>of().iterator();

        @Override
        public void begin(MinimapElementRenderLocation location, Context context) {
            // Takes a fresh snapshot once per pass and keeps only claims in the dimension that
            // preRender stored.
            iterator = ClientClaimState.snapshot().stream()
                    .filter(c -> c.dimension().equals(context.dimension)).iterator();
        }

        @Override
        public boolean hasNext(MinimapElementRenderLocation location, Context context) {
            return iterator.hasNext();
        }

        @Override
        public ClaimView getNext(MinimapElementRenderLocation location, Context context) {
            return iterator.next();
        }

        @Override
        public void end(MinimapElementRenderLocation location, Context context) {
            // Dropping the iterator releases this pass's snapshot.
            iterator = List.<ClaimView>of().iterator();
        }
    }

    /**
     * Places each claim at its horizontal centre and at its minimum Y. All boxes are zero-sized
     * and isInteractable returns false, so claims have no hover or click area.
     */
    private static final class Reader extends MinimapElementReader<ClaimView, Context> {
        @Override
        public boolean isHidden(ClaimView c, Context context) {
            // Repeats the Provider's dimension filter using the same Context value.
            return !c.dimension().equals(context.dimension);
        }

        @Override
        public double getRenderX(ClaimView c, Context context, float partial) {
            return ClaimDrawing.centerX(c);
        }

        @Override
        public double getRenderY(ClaimView c, Context context, float partial) {
            return c.minY();
        }

        @Override
        public double getRenderZ(ClaimView c, Context context, float partial) {
            return ClaimDrawing.centerZ(c);
        }

        @Override
        public double getCoordinateScale(ClaimView c, Context context, MinimapElementRenderInfo info) {
            // Coordinates are used as is, with no dimension scaling applied.
            return 1;
        }

        @Override
        public int getInteractionBoxLeft(ClaimView c, Context context, float partial) {
            return 0;
        }

        @Override
        public int getInteractionBoxRight(ClaimView c, Context context, float partial) {
            return 0;
        }

        @Override
        public int getInteractionBoxTop(ClaimView c, Context context, float partial) {
            return 0;
        }

        @Override
        public int getInteractionBoxBottom(ClaimView c, Context context, float partial) {
            return 0;
        }

        @Override
        public int getRenderBoxLeft(ClaimView c, Context context, float partial) {
            return 0;
        }

        @Override
        public int getRenderBoxRight(ClaimView c, Context context, float partial) {
            return 0;
        }

        @Override
        public int getRenderBoxTop(ClaimView c, Context context, float partial) {
            return 0;
        }

        @Override
        public int getRenderBoxBottom(ClaimView c, Context context, float partial) {
            return 0;
        }

        public boolean shouldScaleBoxWithOptionalScale() {
            return false;
        }

        @Override
        public int getLeftSideLength(ClaimView c, Minecraft minecraft) {
            return 0;
        }

        @Override
        public boolean isInteractable(MinimapElementRenderLocation location, ClaimView c) {
            return false;
        }

        @Override
        public String getMenuName(ClaimView c) {
            // The claim label serves as both the menu name and the filter name.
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
    }
}
