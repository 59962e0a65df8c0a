/*
 * Declares operations over a group of top-level windows: indexed and array access to a list
 * refreshed through refreshWindowList, window listener registration, closing and disposing, and
 * per-window shape, opacity and opaque state. The shape and opacity accessors declare Exception,
 * so every caller has to handle failure.
 */
package com.dravivik.util.swing;

import java.awt.Shape;
import java.awt.Window;
import java.awt.event.WindowListener;

public interface WindowManager {
	public int getWindowCount();
	
	public Window getWindowAt(int index);
	
	public Window[] getWindowArray();
	
	public void refreshWindowList();
	
	public void addWindowListener(WindowListener listener);
	
	public void removeWindowListener(WindowListener listener);
	
	public void closeWindow(Window window);
	
	public void disposeWindow(Window window);
	
	public Shape getWindowShape(Window window) throws Exception;
	
	public void setWindowShape(Window window, Shape shape) throws Exception;
	
	public float getWindowOpacity(Window window) throws Exception;
	
	public void setWindowOpacity(Window window, float opacity) throws Exception;
	
	public boolean isWindowOpaque(Window window) throws Exception;
	
	public void setWindowOpaque(Window window, boolean opaque) throws Exception;
}
