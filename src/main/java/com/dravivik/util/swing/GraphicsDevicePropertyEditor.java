/*
 * Shows the local screen devices in a combo box and acts both as a JavaBeans property editor,
 * returning itself as its custom editor, and as an ItemSelectable. The chosen device lives in
 * displayDevice; setValue and setDisplayDevice store it and call refresh, which rebuilds the list
 * and selects the matching entry. When the user picks an entry, the combo listener calls apply,
 * which stores the pick and then notifies both "value" property listeners and item listeners. The
 * text form is the device ID string, and it is parsed back by matching it against the current
 * screen devices.
 */
package com.dravivik.util.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class GraphicsDevicePropertyEditor extends JPanel implements PropertyEditor, ItemSelectable {
	private static final long serialVersionUID = 8916849644998793522L;

	/**
	 * Current value; null means no device, and getSelectedObjects then returns an empty array.
	 */
	private GraphicsDevice displayDevice;
	/**
	 * True while refresh rebuilds the combo, so the selection events caused by removeAllItems,
	 * addItem and setSelectedIndex are not taken as user picks; without it apply would call
	 * setValue, which calls refresh again.
	 */
	private boolean refreshing = false;
	private EventListenerList itemListeners = new EventListenerList();

	private JComboBox comboBoxDevice;
	
	public GraphicsDevicePropertyEditor() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		this.comboBoxDevice = new JComboBox();
		comboBoxDevice.setOpaque(false);
		comboBoxDevice.setToolTipText("Display device");
		comboBoxDevice.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED is handled; the DESELECTED event for the previous entry is
				// ignored.
				if (!refreshing && e.getStateChange() == ItemEvent.SELECTED) {
					apply();
				}
			}
			
		});
		GridBagConstraints gbc_comboBoxDevice = new GridBagConstraints();
		gbc_comboBoxDevice.weightx = 1.0;
		gbc_comboBoxDevice.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBoxDevice.gridx = 0;
		gbc_comboBoxDevice.gridy = 0;
		
		add(comboBoxDevice, gbc_comboBoxDevice);
		
		// Fills the list at construction; displayDevice is still null, so no entry is selected.
		refresh();
	}

	public GraphicsDevice getDisplayDevice() {
		return displayDevice;
	}

	public void setDisplayDevice(GraphicsDevice displayDevice) {
		this.displayDevice = displayDevice;
		refresh();
	}
	
	/**
	 * The old value passed is null, so the property change fires even when the same device is
	 * picked again; item listeners are then called in the order they were added.
	 */
	protected void fireItemEvent(ItemEvent e) {
		// A pick is a new value too, which a property sheet hears as a property change.
		firePropertyChange("value", null, e.getItem());
		// EventListenerList stores class and listener pairs, so listeners sit at odd indexes and
		// the loop steps by two.
		Object[] l = itemListeners.getListenerList();
		for (int c = 0; c < l.length; c += 2) {
			((ItemListener)l[c+1]).itemStateChanged(e); 
		}
	}

	@Override
	public void addItemListener(ItemListener l) {
		itemListeners.add(ItemListener.class, l);
	}

	@Override
	public void removeItemListener(ItemListener l) {
		itemListeners.remove(ItemListener.class, l);
	}

	@Override
	public Object[] getSelectedObjects() {
		return displayDevice == null ? new Object[0] : new Object[] {displayDevice};
	}
	
	@Override
	public void setValue(Object value) {
		// A value that is not a GraphicsDevice throws ClassCastException; null clears the
		// selection.
		setDisplayDevice((GraphicsDevice)value);
	}

	@Override
	public Object getValue() {
		return getDisplayDevice();
	}

	@Override
	public boolean isPaintable() {
		return false;
	}

	@Override
	public void paintValue(Graphics gfx, Rectangle box) {
		// no-op
	}

	@Override
	public String getJavaInitializationString() {
		return null;
	}

	@Override
	public String getAsText() {
		return formatDisplayDevice(getDisplayDevice());
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		setValue(parseDisplayDevice(text));
	}

	@Override
	public String[] getTags() {
		return null;
	}

	@Override
	public Component getCustomEditor() {
		return this;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}
	
	protected JComboBox getComboBoxDevice() {
		return comboBoxDevice;
	}
	
	/**
	 * Rebuilds the entries from the devices present now and matches the current value by identity;
	 * if it is not among them, index -1 leaves nothing selected. The finally block clears the
	 * guard flag even if an exception is thrown.
	 */
	public void refresh() {
		try {
			refreshing = true;
			GraphicsDevice dev = getDisplayDevice();
			getComboBoxDevice().removeAllItems();
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] arr = env == null ? null : env.getScreenDevices();
			int sel = -1;
			if (arr != null) {
				for (int i = 0; i < arr.length; i++) {
					GraphicsDevice d = arr[i];
					if (d == dev) {
						// Read before addItem, so the count equals the index the matching device
						// is about to get.
						sel = getComboBoxDevice().getItemCount();
					}
					getComboBoxDevice().addItem(d);
				}
			}
			getComboBoxDevice().setSelectedIndex(sel);
		} finally {
			refreshing = false;
		}
	}
	
	 /* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Skips an unchanged state; otherwise the panel and its combo are enabled or disabled
		// together.
		if (isEnabled() == enabled) {
			return; // no state change
		}
		super.setEnabled(enabled);
		getComboBoxDevice().setEnabled(enabled);
	}
	
	protected void apply() {
		GraphicsDevice dev = null;
		// getSelectedItem is null when nothing is selected, which stores null as the value.
		Object item = getComboBoxDevice().getSelectedItem();
		if (item != null && item instanceof GraphicsDevice) {
			dev = (GraphicsDevice)item;
		}
		setValue(dev);
		// The panel, not the combo, is the event source.
		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, dev, ItemEvent.SELECTED));
	}
	
	/**
	 * A null device or a device with a null ID both give "", so getAsText never returns null.
	 */
	public static String formatDisplayDevice(GraphicsDevice dev) {
		String id = dev == null ? null : dev.getIDstring();
		if (id == null) {
			id = "";
		}
		return id;
	}
	
	/**
	 * Null or empty text, or an ID no current device has, gives null rather than an exception.
	 */
	public static GraphicsDevice parseDisplayDevice(String text) {
		if (text != null && text.length() > 0) {
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] arr = env == null ? null : env.getScreenDevices();
			if (arr != null) {
				for (GraphicsDevice dev : arr) {
					if (text.equals(dev.getIDstring())) {
						return dev;
					}
				}
			}
		}
		return null;
	}
}
