/*
 * Stands in for the game's GuiGraphics. Instead of drawing, it records what a frame shows: each
 * fill and string with the corners that the current pose maps it to, and its ARGB colour.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Vector3f;

public class GuiGraphics {
	private final PoseStack pose = new PoseStack();

	private final List<String> shown = new ArrayList<>();

	public PoseStack pose() {
		return pose;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		record("fill", x1, y1, x2, y2, color, "");
	}

	public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
		record("text", x, y, x + font.width(text), y + Font.LINE_HEIGHT, color, " " + text);
	}

	public void flush() {
	}

	/** What this frame showed, in order, such as "fill 0.0,0.0 16.0,16.0 dd61cc8a". */
	public List<String> shown() {
		return shown;
	}

	private void record(String kind, int x1, int y1, int x2, int y2, int color, String text) {
		Vector3f a = pose.last().transformPosition(new Vector3f(x1, y1, 0));
		Vector3f b = pose.last().transformPosition(new Vector3f(x2, y2, 0));
		shown.add(String.format(Locale.ROOT, "%s %.1f,%.1f %.1f,%.1f %08x%s", kind, a.x, a.y, b.x, b.y, color, text));
	}
}
