/*
 * Lets FadeUtil read, set and repaint an alpha value.
 */
package com.dravivik.util.swing;

public interface Fadeable {

	float getAlpha();
	void setAlpha(float alpha);
	void repaint();
	
}
