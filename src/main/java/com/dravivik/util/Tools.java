package com.dravivik.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.Beans;

/**
 * General helpers used by the Swing classes.
 */
public class Tools {

    private Tools() {
    }

    /**
     * Creates an instance of the given class through its public no-argument constructor.
     * Beans.instantiate also reaches classes of packages that the JDK does not export, such as
     * the CDE/Motif and GTK+ look and feels.
     */
    public static Object newInstance(Class clazz) throws Exception {
        return Beans.instantiate(clazz.getClassLoader(), clazz.getName());
    }

    /**
     * Centres the window on the screen.
     */
    public static void centerWindow(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
    }
}
