/*
 * A settings dialog for a histogram view that loads each control's initial state from a
 * Preferences node and writes every change back to that node straight away. The constructor
 * creates the controls, stores the prefs and histogram, then calls init. init builds the general,
 * style and image-information panels in that order, sizes the dialog and shows it. The
 * visual-style and foreground-color controls also update the histogram as they change. The
 * view-mode and information checkboxes only record the preference.
 */
package net.milenix.histogram;

import java.awt.Color;
import java.awt.Frame;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import se.dradedex.component.RiverLayout;
import se.dradedex.milenix.Msg;

public class SettingWindow extends JDialog {

	private Preferences prefs;

	private JHistogram histogram;

	private JComboBox viewModeBox;

	private JCheckBox locBox;

	private JCheckBox undockedBox;

	private JRadioButton photoshopBtn;

	private JRadioButton iPhotoBtn;

	private JRadioButton whiteBtn;

	private JRadioButton blackBtn;

	private JCheckBox maxBox, minBox, medBox, meanBox;

	/**
	 * Creating the dialog also displays it, because init ends with setVisible(true). The controls
	 * are built here because the panel builders read these fields.
	 */
	public SettingWindow(Frame owner, String title, Preferences prefs, JHistogram histogram) {
		super(owner, title);
		viewModeBox = new JComboBox(ViewMode.values());
		locBox = new JCheckBox(Msg.getString(this, "settings.rememberLocation"));
		undockedBox = new JCheckBox(Msg.getString(this, "settings.general.default"));
		photoshopBtn = new JRadioButton(JHistogram.VisualStyle.photoshop.toString());
		iPhotoBtn = new JRadioButton(JHistogram.VisualStyle.iPhoto.toString());
		whiteBtn = new JRadioButton(Msg.getString(this, "settings.foreground.color.white"));
		blackBtn = new JRadioButton(Msg.getString(this, "settings.foreground.color.black"));
		maxBox = new JCheckBox("show Maximum");
		minBox = new JCheckBox("show Minimum");
		medBox = new JCheckBox("show Median");
		meanBox = new JCheckBox("show Mean");

		// Both fields must be set before init(): the panel builders read prefs, and init places
		// the dialog relative to histogram.
		this.prefs = prefs;
		this.histogram = histogram;
		init();
	}

	private void init() {
		setLayout(new RiverLayout(10, 10));
		setResizable(false);

		initGeneralPanel();
		initStylePanel();
		initInfoPanel();

		// Packing first gives the dialog its final size, so the following centring on the
		// histogram uses the real dimensions.
		pack();
		this.setLocationRelativeTo(histogram);
		this.setVisible(true);
	}

	private void initGeneralPanel() {
		JPanel generalPanel = new JPanel(new RiverLayout());
		generalPanel.setBorder(BorderFactory.createTitledBorder(Msg.getString(this,
				"settings.border.title.general")));

		// The state is restored before the listener is attached, so loading it writes nothing
		// back.
		undockedBox.setSelected(prefs.getBoolean("default_undocked", false));
		undockedBox.addItemListener(e -> prefs.putBoolean("default_undocked", undockedBox
				.isSelected()));

		// This listener is attached before restoring the state, so restoring true (the default)
		// fires it and writes the same value back.
		locBox.addItemListener(e -> prefs.putBoolean("remember_location", locBox.isSelected()));
		locBox.setSelected(prefs.getBoolean("remember_location", true));

		// valueOf throws IllegalArgumentException if the stored text is not a ViewMode constant
		// name. An absent key falls back to luminance.
		viewModeBox.setSelectedItem(ViewMode.valueOf(prefs.get("viewMode", ViewMode.luminance
				.name())));
		// Only the preference changes here; the histogram's current view mode is left as it is.
		viewModeBox.addActionListener(e -> {
			ViewMode vm = (ViewMode) viewModeBox.getSelectedItem();
			prefs.put("viewMode", vm.name());
		});
		JLabel standardLbl = new JLabel(Msg.getString(this, "settings.label.viewMode"));

		generalPanel.add("br tab", standardLbl);
		generalPanel.add(viewModeBox);

		generalPanel.add("p tab", undockedBox);
		generalPanel.add("br tab", locBox);

		add("tab", generalPanel);
	}

	private void initStylePanel() {
		JPanel stylePanel = new JPanel(new RiverLayout());
		stylePanel.setBorder(BorderFactory.createTitledBorder(Msg.getString(this,
				"settings.border.title.style")));

		ButtonGroup styleGroup = new ButtonGroup();
		styleGroup.add(photoshopBtn);
		styleGroup.add(iPhotoBtn);

		String photoshop = JHistogram.VisualStyle.photoshop.name();
		// Any stored value other than photoshop's name, including an unrecognised one, selects the
		// iPhoto button.
		if (prefs.get("visual_style", photoshop).equals(photoshop)) {
			photoshopBtn.setSelected(true);
		} else {
			iPhotoBtn.setSelected(true);
		}

		// Each style button stores its choice and applies it to the histogram at once. The
		// isSelected check skips writing when the button is not selected.
		photoshopBtn.addActionListener(e -> {
			if (photoshopBtn.isSelected()) {
				prefs.put("visual_style", JHistogram.VisualStyle.photoshop.name());
				histogram.setVisualStyle(JHistogram.VisualStyle.photoshop);
			}
		});
		iPhotoBtn.addActionListener(e -> {
			if (iPhotoBtn.isSelected()) {
				prefs.put("visual_style", JHistogram.VisualStyle.iPhoto.name());
				histogram.setVisualStyle(JHistogram.VisualStyle.iPhoto);
			}
		});

		// The two flags are stored independently. If both are true, adding blackBtn to the group
		// below clears its selection, so white wins. If both are false, neither button starts
		// selected.
		whiteBtn.setSelected(prefs.getBoolean("white_style", true));
		blackBtn.setSelected(prefs.getBoolean("black_style", false));

		ButtonGroup colorGroup = new ButtonGroup();
		colorGroup.add(whiteBtn);
		colorGroup.add(blackBtn);

		// keep both color flags consistent, since only the clicked button fires
		whiteBtn.addActionListener(e -> {
			prefs.putBoolean("white_style", whiteBtn.isSelected());
			prefs.putBoolean("black_style", !whiteBtn.isSelected());
			// The color style is static on ViewMode. Re-setting the histogram's current view mode
			// afterwards re-applies it with the new color.
			ViewMode.setColorStyle(Color.white);
			histogram.setViewMode(histogram.getViewMode());
		});
		blackBtn.addActionListener(e -> {
			prefs.putBoolean("black_style", blackBtn.isSelected());
			prefs.putBoolean("white_style", !blackBtn.isSelected());
			ViewMode.setColorStyle(Color.black);
			histogram.setViewMode(histogram.getViewMode());
		});

		stylePanel.add("tab", photoshopBtn);
		stylePanel.add("tab", whiteBtn);
		stylePanel.add("br tab", iPhotoBtn);
		stylePanel.add("tab", blackBtn);
		add("br tab", stylePanel);
	}

	private void initInfoPanel() {
		JPanel infoPanel = new JPanel(new RiverLayout());
		infoPanel.setBorder(BorderFactory.createTitledBorder("Image Information"));

		// All four default to hidden. The states are restored before the listeners are attached,
		// so loading writes nothing back. Later toggles are only stored, not pushed to the
		// histogram.
		maxBox.setSelected(prefs.getBoolean("show_max", false));
		minBox.setSelected(prefs.getBoolean("show_min", false));
		medBox.setSelected(prefs.getBoolean("show_med", false));
		meanBox.setSelected(prefs.getBoolean("show_mean", false));

		maxBox.addItemListener(e -> prefs.putBoolean("show_max", maxBox.isSelected()));
		minBox.addItemListener(e -> prefs.putBoolean("show_min", minBox.isSelected()));
		medBox.addItemListener(e -> prefs.putBoolean("show_med", medBox.isSelected()));
		meanBox.addItemListener(e -> prefs.putBoolean("show_mean", meanBox.isSelected()));

		infoPanel.add("tab", maxBox);
		infoPanel.add("tab", minBox);
		infoPanel.add("br tab", medBox);
		infoPanel.add("tab", meanBox);

		add("br tab", infoPanel);
	}
}
