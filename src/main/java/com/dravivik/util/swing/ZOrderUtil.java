package com.dravivik.util.swing;

import com.dravivik.util.Data;
import com.dravivik.util.Platform;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sets a component's z-order, through reflection where the running Java
 * version supports it, otherwise by removing and re-adding the component.
 * 
 * @see		java.util.logging.Logger
 * @see		java.lang.reflect.Method
 */
public class ZOrderUtil {
	/**
	 * Local Logger
	 */
	private static final Logger			logger					= Logger.getLogger(ZOrderUtil.class.getName());
	
	private static Method				setComponentZOrderMethod;
	private static boolean				setComponentZOrderChecked;
	
	/**
	 * The reflective lookup runs once; the flag is set first so a failed lookup is never retried.
	 */
	public static void setComponentZOrder(Container container, Component component, int index) {
		if (!setComponentZOrderChecked) {
			setComponentZOrderChecked = true;
			
			try {
				// Before Java 1.5 no method is looked up and every call uses remove and re-add.
				if (Platform.isJava15Compatible()) {
					setComponentZOrderMethod = Container.class.getMethod(
										"setComponentZOrder", 
										new Class[] { Component.class, Integer.TYPE });
				} // if
			} catch (Throwable e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			} // try catch
		} // if
		
		if (setComponentZOrderMethod != null) {
			try {
				setComponentZOrderMethod.invoke(container, component, Data.toInteger(index));
										
				// Return on success so the fallback does not move the component a second time.
				return;
			} catch (Throwable e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			} // try catch
		} // if
		
		// Reached when the method is absent or invoking it failed; index must be valid for the
		// container after removal.
		container.remove(component);
		container.add(component, index);
	}
}
