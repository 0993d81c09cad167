/*
 * Draws one claim as a tinted rectangle with one-pixel edges, centered on the current pose origin,
 * and can add a label with its name and Y range. It also computes the world-space center that the
 * caller translates to before drawing.
 */
package net.bririra.claimsmap.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.bririra.claimsmap.ClaimView;

/** Shared claim rectangle drawing. */
final class ClaimDrawing {
	private ClaimDrawing() {
	}

	static double centerX(ClaimView c) {
		// The max is inclusive, so the block span ends at max + 1; for example, min 0 and max 15
		// give a center of 8.0.
		return ((double) c.minX() + c.maxX() + 1d) / 2d;
	}

	static double centerZ(ClaimView c) {
		return ((double) c.minZ() + c.maxZ() + 1d) / 2d;
	}

	static void draw(GuiGraphics graphics, ClaimView c, double scale,
			boolean label) {
		// Example: a 16-block span at scale 2 gives halfX 16, so left is -16 and right is 16.
		double halfX = (c.maxX() + 1d - c.minX()) * scale / 2d;
		double halfZ = (c.maxZ() + 1d - c.minZ()) * scale / 2d;
		int left = bounded(-halfX), right = bounded(halfX);
		int top = bounded(-halfZ), bottom = bounded(halfZ);
		int rgb = c.admin() ? 0xb27be8 : c.owned() ? 0x61cc8a : 0xe9b86c;
		graphics.fill(left, top, right, bottom, 0x22000000 | rgb);
		graphics.fill(left,
				top,
				right,
				top + 1,
				0xdd000000 | rgb);
		graphics.fill(left,
				bottom - 1,
				right,
				bottom,
				0xdd000000 | rgb);
		graphics.fill(left,
				top,
				left + 1,
				bottom,
				0xdd000000 | rgb);
		graphics.fill(right - 1,
				top,
				right,
				bottom,
				0xdd000000 | rgb);
		if (!label) {
			return;
		}
		Font font = Minecraft.getInstance().font;
		String text = c.label() + " · Y " + c.minY() + "–" + c.maxY();
		int textWidth = font.width(text);
		// The label and its backdrop are drawn only when the box is at least 12 px wider than the
		// text and at least 20 px tall.
		if (right - left >= textWidth + 12 && bottom - top >= 20) {
			graphics.fill(left + 3,
					top + 3,
					left + textWidth + 9,
					top + 16,
					0xaa241b2a);
			graphics.drawString(font, text, left + 6, top + 5, 0xffffffff, false);
		}
	}

	private static int bounded(double n) {
		// Clamps to ±1,000,000 before the int cast, so extreme spans or scales still produce
		// bounded fill coordinates.
		return (int) Math.max(-1_000_000, Math.min(1_000_000, Math.round(n)));
	}
}
