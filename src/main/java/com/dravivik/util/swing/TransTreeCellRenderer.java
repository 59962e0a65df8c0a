/*
 * Renders tree nodes with no background fill and a configurable selection colour. After the
 * standard renderer prepares the label, each call forces it non-opaque and copies the two stored
 * colours into DefaultTreeCellRenderer's own background settings. A colour changed through the
 * setters therefore takes effect from the next rendered node.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer with a transparent background.
 * 
 * @see 	javax.swing.tree.DefaultTreeCellRenderer
 */
public class TransTreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * Serial version UID
	 */
	private static final long			serialVersionUID					= 5970369943775681430L;
	
	private Color						transTreeBackground					= new Color(0, 0, 0, 0);
	
	/**
	 * Pale yellow at alpha 100 of 255, so content under a selected node stays visible.
	 */
	private Color						transTreeSelectionBackground		= new Color(255, 255, 200, 100);
	
	public TransTreeCellRenderer() {
		super();
	}
	
	public Color getTransTreeBackground() {
		return this.transTreeBackground;
	}
		
	public Color getTransTreeSelectionBackground() {
		return this.transTreeSelectionBackground;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
										boolean expanded, boolean leaf, 
										int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		// Non-opaque for every node, unlike the list renderer; DefaultTreeCellRenderer's painting
		// fills selected nodes with the selection colour instead.
		setOpaque(false);
		
		setBackground(getTransTreeBackground());
		// Copied on every call, so both background settings always match the fields.
		setBackgroundNonSelectionColor(getTransTreeBackground());
		setBackgroundSelectionColor(getTransTreeSelectionBackground());
		
		return this;
	}
	
	public void setTransTreeBackground(Color newTransTreeBackground) {
		this.transTreeBackground = newTransTreeBackground;
	}
	
	public void setTransTreeSelectionBackground(Color newTransTreeSelectionBackground) {
		this.transTreeSelectionBackground = newTransTreeSelectionBackground;
	}
}
