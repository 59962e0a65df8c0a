/*
 * Renders list cells that draw no background unless selected. The standard renderer prepares text
 * and colours first, then opacity and background are overridden. Unselected cells are non-opaque,
 * so their background is not filled and what lies beneath shows through. Selected cells are opaque
 * and filled with the selection colour, by default pale yellow at alpha 100 of 255.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer with a transparent background.
 * 
 * @see 	javax.swing.DefaultListCellRenderer
 */
public class TransListCellRenderer extends DefaultListCellRenderer {
	/**
	 * Serial version UID
	 */
	private static final long			serialVersionUID					= 7677550246556111587L;
	
	/**
	 * Alpha 0, fully transparent; stored on unselected cells, which are non-opaque anyway.
	 */
	private Color						transListBackground					= new Color(0, 0, 0, 0);
	
	private Color						transListSelectionBackground		= new Color(255, 255, 200, 100);
	
	public TransListCellRenderer() {
		super();
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, 
										int index, boolean isSelected, 
										boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		// Opacity follows selection, because a non-opaque label skips filling its background.
		setOpaque(isSelected);
		
		setBackground(isSelected ? getTransListSelectionBackground() : getTransListBackground());
		
		// The same label is returned for every cell, reconfigured on each call.
		return this;
	}
	
	public Color getTransListBackground() {
		return this.transListBackground;
	}
	
	public Color getTransListSelectionBackground() {
		return this.transListSelectionBackground;
	}
	
	public void setTransListBackground(Color newTransListBackground) {
		this.transListBackground = newTransListBackground;
	}
	
	public void setTransListSelectionBackground(Color newTransListSelectionBackground) {
		this.transListSelectionBackground = newTransListSelectionBackground;
	}
}
