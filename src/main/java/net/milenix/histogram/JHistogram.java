/*
 * Takes the image's pixels once and counts them per level for the chosen view mode. It paints the
 * counts as 256 columns, scaled so the fullest level reaches the top. The default style fills one
 * bar per level. The other style joins the levels into an outline and fills the area under it half
 * transparently.
 */
package net.milenix.histogram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JComponent;

/** The histogram of an image's levels, 0 to 255, in one view mode. */
public class JHistogram extends JComponent {

	public enum VisualStyle {
		photoshop, iPhoto
	}

	private final int[] pixels;

	private final int[] counts = new int[256];

	private ViewMode viewMode;

	private Color color;

	private VisualStyle visualStyle = VisualStyle.photoshop;

	public JHistogram(BufferedImage image) {
		int w = image.getWidth();
		pixels = image.getRGB(0, 0, w, image.getHeight(), null, 0, w);
		setPreferredSize(new Dimension(256, 150));
		setViewMode(ViewMode.luminance);
	}

	/** Counts the image's levels in this mode and takes the mode's current colour. */
	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
		// The colour is fixed here, so a later ViewMode.setColorStyle shows only after a mode is
		// set again.
		color = viewMode.getColor();
		Arrays.fill(counts, 0);
		for (int rgb : pixels) {
			counts[viewMode.level(rgb)]++;
		}
		repaint();
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setVisualStyle(VisualStyle visualStyle) {
		this.visualStyle = visualStyle;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// max is at least 1, so an all-zero count never divides by zero.
		int w = getWidth(), h = getHeight(), max = Math.max(1, Arrays.stream(counts).max().getAsInt());
		// grey, so that both a white and a black foreground show
		g.setColor(Color.gray);
		g.fillRect(0, 0, w, h);
		g.setColor(color);
		Polygon area = new Polygon();
		area.addPoint(0, h);
		for (int i = 0; i < 256; i++) {
			// The long product keeps count times height from overflowing; with height 150 and max
			// 2, a level counted twice reaches y 0 and one counted once y 75.
			int x = i * w / 256, y = h - (int) ((long) counts[i] * h / max);
			if (visualStyle == VisualStyle.photoshop) {
				// Each bar runs up to the next level's x, so the bars tile any width without gaps.
				g.fillRect(x, y, (i + 1) * w / 256 - x, h - y);
			} else {
				area.addPoint(x, y);
			}
		}
		if (visualStyle == VisualStyle.iPhoto) {
			area.addPoint(w, h);
			g.drawPolyline(area.xpoints, area.ypoints, area.npoints);
			// Keeps the RGB and sets alpha to 0x80, so the area blends with the grey behind it.
			g.setColor(new Color(color.getRGB() & 0x80ffffff, true));
			g.fillPolygon(area);
		}
	}
}
