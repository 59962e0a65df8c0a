/*
 * Lets a user pick a display mode of a graphics device through three linked combo boxes for
 * resolution, refresh rate and bit depth. It exposes the pick both as a JavaBeans property editor
 * value and as an ItemSelectable source. The field mode holds the value, and refresh rebuilds the
 * lists in order: resolutions from the device modes, then depths for the selected resolution, then
 * rates for the selected resolution and depth. A user pick runs an apply method, which resolves
 * the nearest device mode, rebuilds the lists that depend on the pick, and fires a property change
 * and an item event. The refreshing flag keeps these rebuilds from re-entering the apply methods.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class DisplayModePropertyEditor extends JPanel implements PropertyEditor, ItemSelectable {

	private static final long serialVersionUID = -6947406031352959291L;
	/**
	 * This is the edited value. When it is null, nothing is selected and the three lists show no
	 * selection.
	 */
	private DisplayMode 	mode;
	/**
	 * This is the device whose modes are offered; when it is null, the default screen device is
	 * used.
	 */
	private GraphicsDevice	device;
	/**
	 * This is true while a refresh method rebuilds a combo box, so the item listeners ignore the
	 * events that the rebuild fires.
	 */
	private boolean			refreshing	= false;
	private JComboBox jComboBoxResolution = null;
	private JComboBox jComboBoxBitDepth = null;
	private JComboBox jComboBoxRefreshRate = null;
	/**
	 * Holds the listeners added through addItemListener; fireItemEvent notifies them after each
	 * user pick.
	 */
	private EventListenerList itemListeners = new EventListenerList();
	private JLabel		jLabelResolution;
	private JLabel		jLabelDepth;
	private JLabel		jLabelRate;
	
	/**
	 * This is the default constructor
	 */
	public DisplayModePropertyEditor() {
		super();
		initialize();
		// The device is still null here, so the lists are filled from the default screen device's
		// modes.
		refresh();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.insets = new Insets(0, 0, 0, 5);
		GridBagConstraints gbc_jLabelRate = new GridBagConstraints();
		jLabelRate = new JLabel();
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		GridBagConstraints gbc_jLabelDepth = new GridBagConstraints();
		jLabelDepth = new JLabel();
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		GridBagConstraints gbc_jLabelResolution = new GridBagConstraints();
		jLabelResolution = new JLabel();
		// The grid has two rows: labels in row 0 and combo boxes below them in row 1. Resolution
		// is in column 0, rate in column 1 and depth in column 2, and each column has equal
		// horizontal weight.
		this.setLayout(new GridBagLayout());
		gbc_jLabelResolution.gridx = 0;
		gbc_jLabelResolution.gridy = 0;
		gbc_jLabelResolution.anchor = GridBagConstraints.WEST;
		gbc_jLabelResolution.insets = new Insets(0, 0, 2, 5);
		gbc_jLabelResolution.weightx = 1.0D;
		jLabelResolution.setText("Resolution:");
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(0, 0, 0, 5);
		gbc_jLabelDepth.gridx = 2;
		gbc_jLabelDepth.gridy = 0;
		gbc_jLabelDepth.anchor = GridBagConstraints.WEST;
		gbc_jLabelDepth.insets = new Insets(0, 0, 2, 0);
		gbc_jLabelDepth.weightx = 1.0D;
		jLabelDepth.setText("Depth:");
		gridBagConstraints6.gridx = 2;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gbc_jLabelRate.gridx = 1;
		gbc_jLabelRate.gridy = 0;
		gbc_jLabelRate.anchor = GridBagConstraints.WEST;
		gbc_jLabelRate.insets = new Insets(0, 0, 2, 5);
		gbc_jLabelRate.weightx = 1.0D;
		jLabelRate.setText("Rate:");
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.weightx = 1.0D;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		this.add(jLabelResolution, gbc_jLabelResolution);
		this.add(getJComboBoxResolution(), gridBagConstraints2);
		this.add(jLabelDepth, gbc_jLabelDepth);
		this.add(getJComboBoxBitDepth(), gridBagConstraints6);
		this.add(jLabelRate, gbc_jLabelRate);
		this.add(getJComboBoxRefreshRate(), gridBagConstraints8);
	}
	
	
	

	
	
	
	/**
	 * Uses the device field when it is set, otherwise the default screen device. It returns an
	 * empty array when no device is found, so callers can loop without a null check.
	 */
	public DisplayMode[] getDisplayModes() {
		GraphicsDevice device = this.device;
		if (device == null) {
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			if (env != null) {
				device = env.getDefaultScreenDevice();
			}
			if (device == null) {
				return new DisplayMode[0];
			}
		}
		return device.getDisplayModes();
	}


	/**
	 * Joins width, height, bit depth and refresh rate with ", ". For example, 1920 by 1080 at 32
	 * bits and 60 Hz gives "1920, 1080, 32, 60". A null mode gives an empty string.
	 */
	public static String formatDisplayMode(DisplayMode m) {
		if (m == null) {
			return "";
		}
		return "" + m.getWidth() + ", " + m.getHeight() + ", " + m.getBitDepth() + ", " + m.getRefreshRate();
	}


	/**
	 * Reverses formatDisplayMode. It reads up to four comma-separated integers, and any missing
	 * value stays 0. It returns the device mode that matches all four exactly, or null when dev is
	 * null or no mode matches. A token that is not an integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static DisplayMode parseDisplayMode(GraphicsDevice dev, String m) {
		int modeWidth = 0;
		int modeHeight = 0;
		int modeDepth = 0;
		int modeRefresh = 0;
		StringTokenizer tok = new StringTokenizer("" + m, ",", false);
		if (tok.hasMoreTokens()) {
			modeWidth = Integer.parseInt(tok.nextToken().trim());
		}
		if (tok.hasMoreTokens()) {
			modeHeight = Integer.parseInt(tok.nextToken().trim());
		}
		if (tok.hasMoreTokens()) {
			modeDepth = Integer.parseInt(tok.nextToken().trim());
		}
		if (tok.hasMoreTokens()) {
			modeRefresh = Integer.parseInt(tok.nextToken().trim());
		}
		DisplayMode[] modes = (dev == null ? null : dev.getDisplayModes());
		if (modes != null) {
			for (int c = 0; c < modes.length; ++c) {
				DisplayMode dm = modes[c];
				if ((dm.getWidth() == modeWidth) && (dm.getHeight() == modeHeight) && (dm.getBitDepth() == modeDepth)	&& 
						(dm.getRefreshRate() == modeRefresh)) {
					return dm;
				}
			}
		}
		return null;
	}

	
	
	
	

	// /////////////////////////////////////
	// PropertyEditor Methods //
	// /////////////////////////////////////

	public String getAsText() {
		// Gives empty text when no mode is set.
		return formatDisplayMode(getDisplayMode());
	}


	/**
	 * The panel itself is the custom editor, which matches supportsCustomEditor returning true.
	 */
	public Component getCustomEditor() {
		return this;
	}


	/**
	 * Returns null, so no Java initializer string is offered for the value.
	 */
	public String getJavaInitializationString() {
		return null;
	}


	/**
	 * Returns null, so there is no fixed list of text choices and the custom editor is used
	 * instead.
	 */
	public String[] getTags() {
		return null;
	}


	public Object getValue() {
		return getDisplayMode();
	}


	/**
	 * Not paintable, so paintValue below draws nothing.
	 */
	public boolean isPaintable() {
		return false;
	}


	public void paintValue(Graphics gfx, Rectangle box) {
	}


	/**
	 * Text that is not numeric throws NumberFormatException, which is a kind of
	 * IllegalArgumentException. Text that matches no mode sets the value to null.
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		// With no device set, the default screen device is searched, as getDisplayModes does.
		setValue(parseDisplayMode(device != null ? device
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice(), text));
	}


	/**
	 * A value that is not a DisplayMode throws ClassCastException. Null is accepted and clears the
	 * selections.
	 */
	public void setValue(Object value) {
		setDisplayMode((DisplayMode) value);
	}


	public boolean supportsCustomEditor() {
		return true;
	}

	public DisplayMode getDisplayMode() {
		return mode;
	}


	/**
	 * refresh rebuilds all three lists to show the new mode. Because refreshing is set during the
	 * rebuild, no apply method runs and no event is fired.
	 */
	public void setDisplayMode(DisplayMode mode) {
		this.mode = mode;
		refresh();
	}


	/**
	 * Created on first use so that initialize and refresh share one instance. The listener reacts
	 * only to selections made outside a refresh.
	 */
	private JComboBox getJComboBoxResolution() {
		if (jComboBoxResolution == null) {
			jComboBoxResolution = new JComboBox();
			jComboBoxResolution.setToolTipText("Resolution (x,y)");
			jComboBoxResolution.setOpaque(false);
			jComboBoxResolution.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					if (!refreshing && e.getStateChange() == ItemEvent.SELECTED) {
						applyResolution();
					}
				}
			});
		}
		return jComboBoxResolution;
	}


	/**
	 * Created on first use; a depth selected outside a refresh runs applyBitDepth.
	 */
	private JComboBox getJComboBoxBitDepth() {
		if (jComboBoxBitDepth == null) {
			jComboBoxBitDepth = new JComboBox();
			jComboBoxBitDepth.setToolTipText("Bit depth (color)");
			jComboBoxBitDepth.setOpaque(false);
			jComboBoxBitDepth.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					if (!refreshing && e.getStateChange() == ItemEvent.SELECTED) {
						applyBitDepth();
					}
				}
			});
		}
		return jComboBoxBitDepth;
	}


	/**
	 * Created on first use; a rate selected outside a refresh runs applyRefreshRate.
	 */
	private JComboBox getJComboBoxRefreshRate() {
		if (jComboBoxRefreshRate == null) {
			jComboBoxRefreshRate = new JComboBox();
			jComboBoxRefreshRate.setToolTipText("Refresh rate (Hz.)");
			jComboBoxRefreshRate.setOpaque(false);
			jComboBoxRefreshRate.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					if (!refreshing && e.getStateChange() == ItemEvent.SELECTED) {
						applyRefreshRate();
					}
				}
			});
		}
		return jComboBoxRefreshRate;
	}
	
	
	
	
	
	
	/**
	 * Items are the "W x H" strings built by refreshResolutions. For example, "1280 x 1024" gives
	 * 1280 here and 1024 in getSelectedResolutionHeight. The result is 0 when nothing is selected.
	 */
	protected int getSelectedResolutionWidth() {
		Object item = getJComboBoxResolution().getSelectedItem();
		if (item == null) {
			return 0;
		}
		String s = "" + item;
		int i = s.indexOf("x");
		if (i < 0) {
			return 0;
		}
		return Integer.parseInt(s.substring(0, i).trim());
	}
	protected int getSelectedResolutionHeight() {
		Object item = getJComboBoxResolution().getSelectedItem();
		if (item == null) {
			return 0;
		}
		String s = "" + item;
		int i = s.indexOf("x");
		if (i < 0) {
			return 0;
		}
		return Integer.parseInt(s.substring(i + 1).trim());
	}
	/**
	 * Items are the decimal strings built by refreshBitDepths or refreshRefreshRates; the result
	 * is 0 when nothing is selected.
	 */
	protected int getSelectedBitDepth() {
		Object item = getJComboBoxBitDepth().getSelectedItem();
		if (item == null) {
			return 0;
		}
		String s = "" + item;
		return Integer.parseInt(s.trim());
	}
	protected int getSelectedRefreshRate() {
		Object item = getJComboBoxRefreshRate().getSelectedItem();
		if (item == null) {
			return 0;
		}
		String s = "" + item;
		return Integer.parseInt(s.trim());
	}
	/**
	 * Finds the device mode nearest the combo selections. An exact match on all four values
	 * returns at once. Otherwise it returns the last mode matching size and depth, else the first
	 * mode matching size, else null. Example: with modes 1024x768/32/60, 1024x768/32/75 and
	 * 1024x768/16/60 and the selection 1024x768, 32, 85, the result is 1024x768/32/75.
	 */
	protected DisplayMode getSelectedDisplayMode() {
		int width = getSelectedResolutionWidth();
		int height = getSelectedResolutionHeight();
		int bits = getSelectedBitDepth();
		int rate = getSelectedRefreshRate();
		DisplayMode[] modes = getDisplayModes();
		DisplayMode selMode = null;
		for (int c = 0; c < modes.length; ++c) {
			if ((modes[c].getWidth() == width) && (modes[c].getHeight() == height)) {
				if (selMode == null) {
					selMode = modes[c];
				}
				if (modes[c].getBitDepth() == bits) {
					selMode = modes[c];
					if (modes[c].getRefreshRate() == rate) {
						selMode = modes[c];
						return selMode;
					}
				}
			}
		}
		return selMode;
	}




	/**
	 * The order matters: depths read the resolution selected just before, and rates read both the
	 * resolution and the depth.
	 */
	protected void refresh() {
		refreshResolutions();
		refreshBitDepths();
		refreshRefreshRates();
	}
	/**
	 * Lists each distinct "W x H" once, in device order, and selects the one that matches mode.
	 * With no mode or no match the index stays -1, which leaves nothing selected.
	 */
	protected void refreshResolutions() {
		try {
			refreshing = true;
			// refreshing stays true until finally because removing, adding and selecting items all
			// fire item events. finally resets the flag even if the rebuild throws.
			getJComboBoxResolution().removeAllItems();
			DisplayMode selMode = getDisplayMode();
			DisplayMode[] modes = getDisplayModes();
			Set resolutions = new HashSet();
			int selIndex = -1;
			for (int c = 0; c < modes.length; ++c) {
				String s = "" + modes[c].getWidth() + " x " + modes[c].getHeight();
				if (!resolutions.contains(s)) {
					resolutions.add(s);
					getJComboBoxResolution().addItem(s);
					if (selMode != null) {
						if ((modes[c].getWidth() == selMode.getWidth()) && (modes[c].getHeight() == selMode.getHeight())) {
							// The set grows only when a new item is added, so its size minus one
							// is the combo index of the item just added.
							selIndex = resolutions.size() - 1;
						}
					}
				}
			}
			getJComboBoxResolution().setSelectedIndex(selIndex);
		}
		finally {
			refreshing = false;
		}
	}
	/**
	 * Lists only the depths of modes with the selected resolution. With no resolution selected
	 * (read as 0 x 0), the list stays empty unless a mode is 0 by 0.
	 */
	protected void refreshBitDepths() {
		try {
			refreshing = true;
			getJComboBoxBitDepth().removeAllItems();
			DisplayMode selMode = getDisplayMode();
			DisplayMode[] modes = getDisplayModes();
			int resWidth = getSelectedResolutionWidth();
			int resHeight = getSelectedResolutionHeight();
			Set depths= new HashSet();
			int selIndex = -1;
			for (int c = 0; c < modes.length; ++c) {
				if ((modes[c].getWidth() == resWidth) && (modes[c].getHeight() == resHeight)) {
					String s = "" + modes[c].getBitDepth();
					if (!depths.contains(s)) {
						depths.add(s);
						getJComboBoxBitDepth().addItem(s);
						if (selMode != null) {
							if (modes[c].getBitDepth() == selMode.getBitDepth()) {
								selIndex = depths.size() - 1;
							}
						}
					}
				}
			}
			getJComboBoxBitDepth().setSelectedIndex(selIndex);
		}
		finally {
			refreshing = false;
		}
	}
	/**
	 * Lists the rates of modes that match the selected resolution and depth, then selects the rate
	 * equal to mode's.
	 */
	protected void refreshRefreshRates() {
		try {
			refreshing = true;
			getJComboBoxRefreshRate().removeAllItems();
			DisplayMode selMode = getDisplayMode();
			DisplayMode[] modes = getDisplayModes();
			int resWidth = getSelectedResolutionWidth();
			int resHeight = getSelectedResolutionHeight();
			int bits = getSelectedBitDepth();
			Set rates= new HashSet();
			int selIndex = -1;
			for (int c = 0; c < modes.length; ++c) {
				if ((modes[c].getWidth() == resWidth) && 
					(modes[c].getHeight() == resHeight) && 
					(modes[c].getBitDepth() == bits))
				{
					String s = "" + modes[c].getRefreshRate();
					if (!rates.contains(s)) {
						rates.add(s);
						getJComboBoxRefreshRate().addItem(s);
						if (selMode != null) {
							if (modes[c].getRefreshRate() == selMode.getRefreshRate()) {
								selIndex = rates.size() - 1;
							}
						}
					}
				}
			}
			getJComboBoxRefreshRate().setSelectedIndex(selIndex);
		}
		finally {
			refreshing = false;
		}
	}



	
	/**
	 * The null check covers calls made before initialize has created the labels, such as during
	 * construction of the superclass.
	 */
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (jLabelResolution != null) {
			getJLabelResolution().setForeground(fg);
			getJLabelDepth().setForeground(fg);
			getJLabelRate().setForeground(fg);
		}
	}
	/**
	 * Returns early when the state is unchanged; otherwise the three combo boxes follow the
	 * panel's enabled state.
	 */
	public void setEnabled(boolean enabled) {
		if (isEnabled() == enabled) {
			return;
		}
		super.setEnabled(enabled);
		getJComboBoxResolution().setEnabled(enabled);
		getJComboBoxBitDepth().setEnabled(enabled);
		getJComboBoxRefreshRate().setEnabled(enabled);
	}
	
	
	
	
	
	
	
	/**
	 * The mode is replaced by the closest match and the lists to the right are rebuilt.
	 */
	protected void applyResolution() {
		// The depth and rate selections from before the new resolution are still in place here and
		// act as preferences for the new resolution.
		DisplayMode selMode = getSelectedDisplayMode();
		if (selMode == null) {
			return;
		}
		// mode is assigned directly rather than through setDisplayMode, so the resolution list the
		// user just used is not rebuilt.
		mode = selMode;
		refreshBitDepths();
		refreshRefreshRates();
		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selMode, ItemEvent.SELECTED));
	}
	/**
	 * Works like applyResolution, but only the rate list depends on the depth.
	 */
	protected void applyBitDepth() {
		DisplayMode selMode = getSelectedDisplayMode();
		if (selMode == null) {
			return;
		}
		mode = selMode;
		refreshRefreshRates();
		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selMode, ItemEvent.SELECTED));
	}
	/**
	 * A rate pick changes no other list, so only mode is updated and the event fired.
	 */
	protected void applyRefreshRate() {
		DisplayMode selMode = getSelectedDisplayMode();
		if (selMode == null) {
			return;
		}
		mode = selMode;
		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selMode, ItemEvent.SELECTED));
	}
	
	protected void fireItemEvent(ItemEvent e) {
		// A pick is a new value too, which a property sheet hears as a property change.
		firePropertyChange("value", null, e.getItem());
		// getListenerList returns class and listener pairs, hence the step of 2 and the listener
		// at c+1. Only addItemListener adds entries, so each one is an ItemListener.
		Object[] l = itemListeners.getListenerList();
		for (int c = 0; c < l.length; c += 2) {
			((ItemListener)l[c+1]).itemStateChanged(e);
		}
	}
	
	

	public void addItemListener(ItemListener l) {
		itemListeners.add(ItemListener.class, l);
	}
	public void removeItemListener(ItemListener l) {
		itemListeners.remove(ItemListener.class, l);
	}
	/**
	 * For ItemSelectable, returns an empty array when no mode is set, otherwise an array holding
	 * just the mode.
	 */
	public Object[] getSelectedObjects() {
		return (mode == null ? new Object[0] : new Object[] {mode});
	}
	
	public GraphicsDevice getDevice() {
		return device;
	}
	/**
	 * refresh lists the new device's modes but keeps mode, so only the parts of mode that the new
	 * device also offers get selected. Setting null goes back to the default screen device.
	 */
	public void setDevice(GraphicsDevice device) {
		this.device = device;
		refresh();
	}
	protected JLabel getJLabelResolution() {
		return jLabelResolution;
	}
	protected JLabel getJLabelDepth() {
		return jLabelDepth;
	}
	protected JLabel getJLabelRate() {
		return jLabelRate;
	}
}
