package com.dravivik.util.swing;

import com.dravivik.util.Data;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Point;
import java.lang.reflect.Method;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * A general class for handling popups. The popups are shown
 * in a heavy weight {@link PopupWindow}.
 */
public class PopupManager 
{
	private static final Logger logger = Logger.getLogger(PopupManager.class.getName());
	
	/** The shared instance of this class */
	private static PopupManager sharedInstance;

	protected PopupManager() {}
	
	/**
	 * Obtain the shared instance of this class.
	 * 
	 * @return The shared instance of this class.
	 */
	public static PopupManager getSharedInstance()
	{
		// Created on the first call and reused afterwards.
		if( sharedInstance == null ) sharedInstance = new PopupManager();
		return sharedInstance;
	}
	
	/**
	 * Show the contents as a popup window.
	 * 
	 * @param owner The owner component for the <code>popup</code>.
	 * @param contents The component contents of the popup.
	 * @param x The x position (top-left corner) of the popup in the <code>owner</code>.
	 * @param y The y position (top-left corner) of the popup in the <code>owner</code>.
	 */
	public void showPopup(Component owner,Component contents,int x,int y) {
		showPopup(owner,contents,x,y,null);
	}

	/**
	 * Show the contents as a popup window.
	 * 
	 * @param owner The owner component for the <code>popup</code>.
	 * @param contents The component contents of the popup.
	 * @param x The x position (top-left corner) of the popup in the <code>owner</code>.
	 * @param y The y position (top-left corner) of the popup in the <code>owner</code>.
	 * @param listener The {@link PopupMenuListener} listener to install in the popup.
	 */
	public void showPopup(Component owner,Component contents,int x,int y,PopupMenuListener listener) {
		// Always uses a heavy weight PopupWindow. The listener is only logged there, never
		// installed.
		showPopupWindow(owner,contents,x,y,listener);
	}
	
	/**
	 * Uses Popup and PopupFactory through reflection. Any Throwable, including the classes being
	 * absent, yields false instead of an exception.
	 */
	boolean showPopupJ14(Component owner,Component contents,int x,int y) {
		try {
			Class popupClass = Class.forName("javax.swing.Popup");
			
			Class popupFactoryClass = Class.forName("javax.swing.PopupFactory");
			Method getSharedInstanceMethod = popupFactoryClass.getMethod("getSharedInstance");
			Object factory = getSharedInstanceMethod.invoke(null);
			
			Method getPopupMethod = popupFactoryClass.getMethod("getPopup", new Class[] {Component.class,Component.class,int.class,int.class});
			Object popup = getPopupMethod.invoke(factory, new Object[] {owner,contents, Data.toInteger(x),Data.toInteger(y)} );
			
			Method showMethod = popupClass.getMethod("show");
			showMethod.invoke(popup, new Object[] {} );

			logger.fine("Popup Java 1.4 => "+ popup);
			
			return true;
		}
		catch (Throwable e) {
			return false;
		}
	}
	
	protected void showPopupWindow(Component owner,Component contents,int x,int y,PopupMenuListener listener) {
		
		PopupWindow popupWindow = new PopupWindow(owner);
		
		Container container = null;
		// Non-container contents get a transparent one-cell panel so they can become the content
		// pane. GridLayout(1,1) stretches them to fill it.
		if( contents instanceof Container ) {
			container = (Container) contents;
		}
		
		if(container == null) {
			JPanel panel = new JPanel();
			panel.setOpaque(false);
			panel.setLayout(new GridLayout(1,1));
			panel.add(contents);
			
			container = panel;
		}
		
		if(listener != null) {
			// PENDING Handle the listener.
			logger.fine("PENDING.. install Dummy-PopupMenuListener: "+ listener);
		}
		popupWindow.setContentPane(container);
		
		// Packs before positioning, so the size comes from the contents' preferred size.
		popupWindow.pack();
		Point point = translateToScreen(owner,x,y);
		popupWindow.setLocation(point.x,point.y);
		
		popupWindow.showPopup();
	}
	
	/**
	 * Translate from the owner component coords to the screen coords.
	 */
	protected Point translateToScreen(Component component,int x,int y) {
		for( ; component != null ; component = component.getParent() ) {
			x += component.getX();
			y += component.getY();
		}
		return new Point(x,y);
	}
	
} // end of class: PopupManager
