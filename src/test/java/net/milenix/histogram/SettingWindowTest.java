/*
 * Drives the settings window against a three-pixel image and a throwaway preferences node. It
 * checks that each control stores its key, reopens with it and repaints the histogram, plus one
 * test of the line-and-tab layout. Painting goes into a 256 by 150 image, giving every level a
 * one-pixel column, and pixels of an exact colour are counted per column.
 */
package net.milenix.histogram;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.util.prefs.Preferences;

import javax.swing.*;

import org.junit.*;

import se.dradedex.component.RiverLayout;

public class SettingWindowTest {

	/**
	 * A node of its own, removed after every test, so each test starts from empty preferences.
	 */
	private final Preferences prefs = Preferences.userRoot().node("histogram-test");

	private JHistogram histogram;

	@Before
	public void setUp() {
		// levels: luminance 29, 29, 154; red 16, 16, 100; green 32, 32, 200; blue 48, 48, 60
		BufferedImage image = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0x102030);
		image.setRGB(1, 0, 0x102030);
		image.setRGB(2, 0, 0x64c83c);
		histogram = new JHistogram(image);
		histogram.setSize(256, 150);
	}

	@After
	public void tearDown() throws Exception {
		// Each open() makes a new window, so all are disposed between tests.
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		prefs.removeNode();
		// The colour style is static and shared, so a test that picks black would otherwise leak
		// into the next.
		ViewMode.setColorStyle(Color.white);
	}

	private SettingWindow open() {
		return new SettingWindow(null, "Settings", prefs, histogram);
	}

	private static AbstractButton button(Container parent, String text) {
		// Depth-first search by exact text; returns the first match or null.
		for (Component c : parent.getComponents()) {
			AbstractButton found = c instanceof AbstractButton && text.equals(((AbstractButton) c)
					.getText()) ? (AbstractButton) c : button((Container) c, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static JComboBox viewModeBox(SettingWindow w) {
		// Relies on the content pane's first child being a container whose second child is the
		// view-mode combo box.
		return (JComboBox) ((Container) w.getContentPane().getComponent(0)).getComponent(1);
	}

	// the pixels of each column of the painted histogram that are in the colour
	private int[] columns(Color color) {
		BufferedImage out = new BufferedImage(256, 150, BufferedImage.TYPE_INT_RGB);
		histogram.paint(out.getGraphics());
		int[] columns = new int[256];
		for (int x = 0; x < 256; x++) {
			for (int y = 0; y < 150; y++) {
				// Exact colour match, so blended or grey pixels are not counted.
				columns[x] += out.getRGB(x, y) == color.getRGB() ? 1 : 0;
			}
		}
		return columns;
	}

	@Test
	public void opensWithDefaultsFromEmptyPrefs() {
		SettingWindow w = open();
		assertTrue(w.isShowing());
		assertEquals(ViewMode.luminance, viewModeBox(w).getSelectedItem());
		assertFalse(button(w, "Undocked by default").isSelected());
		assertTrue(button(w, "Remember location").isSelected());
		assertTrue(button(w, "photoshop").isSelected());
		assertTrue(button(w, "White").isSelected());
		assertFalse(button(w, "show Mean").isSelected());
	}

	@Test
	public void storesAndRestoresTheViewModeAndCheckBoxes() {
		// One click each turns these boxes on, as the assertions below expect, and turns location
		// remembering off.
		String[] boxes = {"Undocked by default", "show Maximum", "show Minimum", "show Median",
				"show Mean"}, keys = {"default_undocked", "show_max", "show_min", "show_med",
				"show_mean"};
		SettingWindow w = open();
		viewModeBox(w).setSelectedItem(ViewMode.red);
		button(w, "Remember location").doClick();
		for (String box : boxes) {
			button(w, box).doClick();
		}
		assertEquals("red", prefs.get("viewMode", null));
		assertFalse(prefs.getBoolean("remember_location", true));
		for (String key : keys) {
			assertTrue(key, prefs.getBoolean(key, false));
		}
		w = open();
		assertEquals(ViewMode.red, viewModeBox(w).getSelectedItem());
		assertFalse(button(w, "Remember location").isSelected());
		for (String box : boxes) {
			assertTrue(box, button(w, box).isSelected());
		}
	}

	@Test
	public void visualStyleRepaintsAtOnce() {
		SettingWindow w = open();
		button(w, "iPhoto").doClick();
		assertEquals("iPhoto", prefs.get("visual_style", null));
		// a translucent area
		assertTrue(columns(Color.white)[29] + columns(Color.gray)[29] < 150);
		assertTrue(button(open(), "iPhoto").isSelected());
	}

	@Test
	public void foregroundColourRepaintsTheLuminance() {
		SettingWindow w = open();
		button(w, "Black").doClick();
		assertFalse(prefs.getBoolean("white_style", true));
		assertTrue(prefs.getBoolean("black_style", false));
		// In the default bar style, level 29, counted twice, fills its whole column in black.
		assertEquals(150, columns(Color.black)[29]);
		assertTrue(button(open(), "Black").isSelected());
	}

	@Test
	public void countsTheLevelsOfEachViewModeInItsColour() {
		int[][] levels = {{29, 154}, {16, 100}, {32, 200}, {48, 60}};
		for (ViewMode mode : ViewMode.values()) {
			histogram.setViewMode(mode);
			int[] expected = new int[256];
			// Two pixels share one level and fill its 150 rows, while the single pixel's level
			// reaches half, 75; the rows of levels follow the modes' declared order.
			expected[levels[mode.ordinal()][0]] = 150;
			expected[levels[mode.ordinal()][1]] = 75;
			assertArrayEquals(mode.name(), expected, columns(mode.getColor()));
		}
	}

	@Test
	public void unknownStoredNamesSelectIPhotoOrThrow() {
		prefs.put("visual_style", "unknown");
		assertTrue(button(open(), "iPhoto").isSelected());
		prefs.put("viewMode", "unknown");
		// Enum.valueOf rejects an unknown name, so an unknown stored view mode makes opening fail.
		assertThrows(IllegalArgumentException.class, this::open);
	}

	@Test
	public void riverLayoutBreaksLinesAndLinesUpTabStops() {
		JPanel panel = new JPanel(new RiverLayout(10, 10));
		String[] constraints = {"tab", null, "tab", "p tab", "tab", "br"};
		// With gaps of 10, tab children sit at 10 and 220, where 220 is line two's larger tab x;
		// "p" starts line two at 10+20+10+10=50, "br" at 80, and the size is 240+10 by 80+20+10.
		int[] widths = {30, 50, 20, 200, 20, 20}, xs = {10, 50, 220, 10, 220, 10}, ys = {10, 10, 10,
				50, 50, 80};
		for (int i = 0; i < 6; i++) {
			panel.add(constraints[i], Box.createRigidArea(new Dimension(widths[i], 20)));
		}
		panel.setSize(panel.getPreferredSize());
		assertEquals(new Dimension(250, 110), panel.getSize());
		panel.doLayout();
		for (int i = 0; i < 6; i++) {
			assertEquals(new Point(xs[i], ys[i]), panel.getComponent(i).getLocation());
		}
	}
}
