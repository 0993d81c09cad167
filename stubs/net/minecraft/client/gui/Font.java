/*
 * Stands in for the game's font: every character is 6 px wide, a 5 px glyph and 1 px of spacing.
 */
package net.minecraft.client.gui;

public class Font {
	public static final int LINE_HEIGHT = 9;

	public int width(String text) {
		return 6 * text.codePointCount(0, text.length());
	}
}
