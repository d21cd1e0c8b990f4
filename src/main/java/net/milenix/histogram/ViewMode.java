/*
 * Maps an RGB pixel to a level from 0 to 255, either one channel's byte or a weighted luminance,
 * and holds the colour each mode is drawn in.
 */
package net.milenix.histogram;

import java.awt.Color;

/** What a histogram counts: a pixel's luminance or one of its channels. */
public enum ViewMode {
	luminance(-1, null), red(16, Color.red), green(8, Color.green), blue(0, Color.blue);

	/**
	 * Shared by every histogram; only luminance, whose own colour is null, uses it.
	 */
	private static Color colorStyle = Color.white;

	private final int shift;

	private final Color color;

	ViewMode(int shift, Color color) {
		this.shift = shift;
		this.color = color;
	}

	/** Sets the colour that luminance is drawn in. */
	public static void setColorStyle(Color color) {
		colorStyle = color;
	}

	public Color getColor() {
		return color == null ? colorStyle : color;
	}

	/** The level, 0 to 255, of an RGB pixel in this mode. */
	public int level(int rgb) {
		if (shift >= 0) {
			return rgb >> shift & 0xff;
		}
		// Weights per thousand, plus 500 for rounding: 0x102030 gives (4784+18784+5472+500)/1000 =
		// 29, and all 255 gives 255.
		return (299 * (rgb >> 16 & 0xff) + 587 * (rgb >> 8 & 0xff) + 114 * (rgb & 0xff) + 500) / 1000;
	}
}
