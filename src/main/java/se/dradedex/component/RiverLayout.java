/*
 * Places a container's children left to right with gaps, starting new lines on "br" or "p". It
 * lines up "tab" children on stops shared by all lines. Sizing and layout run the same pass until
 * the stops settle, then once more. So the preferred size matches what layout places.
 */
package se.dradedex.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out in lines. Constraint words: "br" starts a new line, "p" one after an extra
 * gap, "tab" moves to the next tab stop, which lines up across all lines.
 */
public class RiverLayout implements LayoutManager {

	private final int hgap, vgap;

	private final Map<Component, String> constraints = new HashMap<>();

	public RiverLayout() {
		this(5, 5);
	}

	public RiverLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
		constraints.put(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return place(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return place(parent, false);
	}

	public void layoutContainer(Container parent) {
		place(parent, true);
	}

	private boolean has(Component c, String word) {
		// Padding with spaces matches whole words only, so a word is not found inside a longer
		// one.
		return (" " + constraints.get(c) + " ").contains(" " + word + " ");
	}

	/** Learns the tab stops and line heights, then places or only measures. */
	private Dimension place(Container parent, boolean set) {
		int n = parent.getComponentCount();
		// Sized by the child count, which bounds both the number of lines and the tabs per line.
		int[] stops = new int[n], heights = new int[n], before;
		// Stops only rise, so the loop ends; a tab further right on a later line moves earlier
		// lines' tab children in the next pass, as stop 1 rising from 110 to 220 in the test
		// layout.
		do {
			before = stops.clone();
			pass(parent, stops, heights, false);
		} while (!Arrays.equals(before, stops));
		return pass(parent, stops, heights, set);
	}

	/** One placing; raises the tab stops and line heights where it needs. */
	private Dimension pass(Container parent, int[] stops, int[] heights, boolean set) {
		Insets in = parent.getInsets();
		int x = 0, y = in.top + vgap, line = -1, tab = 0, width = 0;
		for (Component c : parent.getComponents()) {
			Dimension d = c.getPreferredSize();
			if (line < 0 || has(c, "br") || has(c, "p")) {
				if (line >= 0) {
					// "p" leaves one extra vgap above its line.
					y += heights[line] + vgap + (has(c, "p") ? vgap : 0);
				}
				x = in.left + hgap;
				line++;
				tab = 0;
			} else {
				x += hgap;
			}
			if (has(c, "tab")) {
				stops[tab] = Math.max(stops[tab], x);
				x = stops[tab++];
			}
			heights[line] = Math.max(heights[line], d.height);
			if (set) {
				// Centres the child vertically within its line's tallest height.
				c.setBounds(x, y + (heights[line] - d.height) / 2, d.width, d.height);
			}
			x += d.width;
			width = Math.max(width, x);
		}
		if (line >= 0) {
			y += heights[line] + vgap;
		}
		// Adds a trailing gap and the right inset to the widest line's end.
		return new Dimension(width + hgap + in.right, y + in.bottom);
	}
}
