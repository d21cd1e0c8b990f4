/*
 * Reads the image named by the first argument, then on the Swing event thread builds its histogram
 * from the stored preferences, shows it in a frame and opens the settings window over that frame.
 * The histogram and the settings window share one preferences node, so both read and store the
 * same keys.
 */
package net.milenix.histogram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Shows an image's histogram in the stored settings, and the settings dialog. */
public class HistogramExample {

	public static void main(String[] args) throws IOException {
		BufferedImage image = ImageIO.read(new File(args[0]));
		Preferences prefs = Preferences.userNodeForPackage(JHistogram.class);
		SwingUtilities.invokeLater(() -> {
			// Set before the histogram is made, since a view mode's colour is read only when
			// setViewMode runs.
			ViewMode.setColorStyle(prefs.getBoolean("black_style", false) ? Color.black : Color.white);
			JHistogram histogram = new JHistogram(image);
			histogram.setViewMode(ViewMode.valueOf(prefs.get("viewMode", ViewMode.luminance.name())));
			String photoshop = JHistogram.VisualStyle.photoshop.name();
			// Any stored name other than the default one selects the second style.
			histogram.setVisualStyle(prefs.get("visual_style", photoshop).equals(photoshop)
					? JHistogram.VisualStyle.photoshop : JHistogram.VisualStyle.iPhoto);
			JFrame frame = new JFrame("Histogram");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(histogram);
			frame.pack();
			frame.setVisible(true);
			new SettingWindow(frame, "Settings", prefs, histogram);
		});
	}
}
