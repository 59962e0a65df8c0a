/*
 * Gives buttons and toggle buttons a Basic look-and-feel button border drawn in fixed gray shades,
 * turns off border painting, and sets the margin and icon-text gap to zero. Each of the two
 * borders is created on first use and kept in a static field, so all buttons of one kind styled
 * here share one border instance.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicBorders;

public class BorderUtil {

	private static Border	compoundJButtonBorder;
	private static Border	compoundJToggleButtonBorder;
	
	private BorderUtil() {
	}
	
	
	public static void setCompoundJButtonBorder(JButton button) {
		button.setBorder(getCompoundJButtonBorder());
		// The border still supplies the button's insets even though painting it is turned off.
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
        button.setIconTextGap(0);
	}
	
	

	
	public static void setCompoundJToggleButtonBorder(JToggleButton button) {
		button.setBorder(getCompoundJToggleButtonBorder());
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
        button.setIconTextGap(0);
	}
	
	
	
	/**
	 * Creates the border on the first call and returns the cached one after that; the toggle
	 * button getter works the same way.
	 */
	private static Border getCompoundJButtonBorder() {
		Border border = compoundJButtonBorder;
		if (border == null) {
			border = createCompoundJButtonBorder();
			setCompoundJButtonBorder(border);
		}
		return border;
	}
	private static void setCompoundJButtonBorder(Border border) {
		compoundJButtonBorder = border;
	}
	private static Border createCompoundJButtonBorder() {
		return new BasicBorders.ButtonBorder(Color.GRAY, Color.DARK_GRAY, Color.LIGHT_GRAY, Color.WHITE);
	}

	
	
	private static Border getCompoundJToggleButtonBorder() {
		Border border = compoundJToggleButtonBorder;
		if (border == null) {
			border = createCompoundJToggleButtonBorder();
			setCompoundJToggleButtonBorder(border);
		}
		return border;
	}
	private static void setCompoundJToggleButtonBorder(Border border) {
		compoundJToggleButtonBorder = border;
	}
	private static Border createCompoundJToggleButtonBorder() {
		return new BasicBorders.ToggleButtonBorder(Color.GRAY, Color.DARK_GRAY, Color.LIGHT_GRAY, Color.WHITE);
	}
	
}
