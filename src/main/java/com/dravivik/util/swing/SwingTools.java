package com.dravivik.util.swing;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Shape;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * {@code SwingTools} is a set of convenience methods
 * which are generally missing in Swing.
 */
public class SwingTools {

    /**
     * Logs failures of reflective invocations only; failed lookups return null without logging.
     */
    private static final Logger logger = Logger.getLogger(SwingTools.class.getName());

    /**
     * Default constructor is private, because only
     * static methods are provided.
     */
    private SwingTools() {
    }

    /**
     * Removes all items from combo-box.
     *
     * @param box combo-box
     */
    public static void clearJComboBox(JComboBox box) {
        // Removes from the last index down, so the indices still to be removed do not shift; with
        // 3 items this removes 2, then 1, then 0. An empty box skips the loop.
        int num = box.getItemCount();
        for (int i = num - 1; i >= 0; i--) {
            box.removeItemAt(i);
        }
    }

    /**
     * Removes all tabs from tabbed pane.
     *
     * @param pane tabbed pane.
     */
    public static void clearJTabbedPane(JTabbedPane pane) {
        // Same last-to-first order as clearJComboBox, for the same reason.
        int num = pane.getTabCount();
        for (int i = num - 1; i >= 0; i--) {
            pane.removeTabAt(i);
        }
    }

    /**
     * Creates a new instance of {@link JDialog} owned by the window
     * ancestor of {@code owner}, if that window is a frame or a dialog;
     * otherwise an unowned dialog is created.
     *
     * @param owner owner, or NULL allowed.
     * @return a new instance of {@link JDialog}
     */
    public static JDialog createJDialog(Component owner) {
        JDialog dialog = null;
        // A null owner, or one not inside any window, yields an unowned dialog.
        Window window = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
        if (window != null) {
            // A window is never both a Frame and a Dialog, so at most one of these branches
            // assigns. Any other window type, such as a JWindow, falls back to an unowned dialog.
            if (window instanceof Frame) {
                dialog = new JDialog((Frame) window);
            }
            if (window instanceof java.awt.Dialog) {
                dialog = new JDialog((java.awt.Dialog) window);
            }
        }
        if (dialog == null) {
            dialog = new JDialog();
        }
        return dialog;
    }

    /**
     * Zero-length, so one shared instance can be returned for every empty selection.
     */
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    /**
     * Returns array of objects currently
     * selected in a given {@code list}.
     *
     * @param list list
     * @return list of selected objects, possibly empty array.
     */
    public static Object[] getSelectedObjects(JList list) {
        // Indices come back in ascending order, so the result follows list order, not the order in
        // which items were selected.
        int[] sel = list.getSelectedIndices();
        int num = sel.length;
        if (num < 1) {
            return EMPTY_OBJECT_ARRAY;
        }
        Object[] arr = new Object[num];
        ListModel lm = list.getModel();
        for (int i = 0; i < num; i++) {
            arr[i] = lm.getElementAt(sel[i]);
        }
        return arr;
    }

    // Looks up Window#setAlwaysOnTop(boolean) by reflection; null if unavailable.
    private static Method lookupMethodSetAlwaysOnTop(Window window) {
        if (window == null) {
            return null;
        }
        Method methodSetAlwaysOnTop;
        try {
            Class windowClass = window.getClass();
            if (windowClass == null) {
                return null;
            }
            // getMethod finds only public methods, inherited ones included; any failure, including
            // a security check, is reported as null.
            methodSetAlwaysOnTop = windowClass.getMethod("setAlwaysOnTop", boolean.class);
        } catch (Exception e) {
            return null;
        }
        return methodSetAlwaysOnTop;
    }

    /**
     * Tries to detect, if the current JRE provides a method
     * Window#setAlwaysOnTop(boolean).
     *
     * @param window window to check.
     * @return boolean result, {@code true}, if the given {@code window}
     * 'seems' to be already extended by {@code AlwaysOnTop}.
     */
    public static boolean supportsWindowAlwaysOnTop(Window window) {
        if (lookupMethodSetAlwaysOnTop(window) != null) {
            return true;
        }
        return false;
    }

    /**
     * Tries to call Window#setAlwaysOnTop(boolean).
     *
     * @param window     the window to check.
     * @param alwaysOnTop alwaysOnTop status to set.
     * @return {@code true}, if the method was found and invoked successfully.
     */
    public static boolean setWindowAlwaysOnTop(Window window, boolean alwaysOnTop) {
        try {
            Method methodSetAlwaysOnTop = lookupMethodSetAlwaysOnTop(window);
            if (methodSetAlwaysOnTop == null) {
                return false;
            }
            Object param = alwaysOnTop ? Boolean.TRUE : Boolean.FALSE;
            // Any failure of invoke is logged and reported as false.
            methodSetAlwaysOnTop.invoke(window, param);
            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        // failure
        return false;
    }

    // Looks up Window#setShape(Shape) by reflection; null if unavailable.
    private static Method lookupMethodSetShape(Window window) {
        if (window == null) {
            return null;
        }
        Method methodSetShape;
        try {
            Class windowClass = window.getClass();
            if (windowClass == null) {
                return null;
            }
            methodSetShape = windowClass.getMethod("setShape", Shape.class);
        } catch (Exception e) {
            return null;
        }
        return methodSetShape;
    }

    // Looks up the static com.sun.awt.AWTUtilities#setWindowShape(Window, Shape); null if unavailable.
    private static Method lookupMethodSetWindowShape(Window window) {
        // The class lookup does not use window; the null check just gives a null window the same
        // null result as the other lookups.
        if (window == null) {
            return null;
        }
        Method methodSetWindowShape;
        try {
            // The class may not exist on the running JRE; ClassNotFoundException is caught below
            // and reported as null.
            Class classAWTUtilities = Class.forName("com.sun.awt.AWTUtilities");
            methodSetWindowShape = classAWTUtilities.getMethod("setWindowShape", Window.class, Shape.class);
        } catch (Exception e) {
            return null;
        }
        return methodSetWindowShape;
    }

    /**
     * Tries to detect, if the current JRE provides a method
     * Window#setShape(Shape) or
     * {@code com.sun.awt.AWTUtilities#setWindowShape(Window, Shape)}.
     *
     * @param window window to check.
     * @return boolean result, {@code true}, if the given {@code window}
     * 'seems' to be already extended by {@code Shape}.
     */
    public static boolean supportsWindowShape(Window window) {
        if (lookupMethodSetShape(window) != null) {
            return true;
        }
        if (lookupMethodSetWindowShape(window) != null) {
            return true;
        }
        return false;
    }

    /**
     * Tries to call Window#setShape(Shape) or {@code com.sun.awt.AWTUtilities#setWindowShape(Window, Shape)}.
     *
     * @param window     the window to check.
     * @param shape shape to set.
     * @return {@code true}, if one of the methods was found and invoked successfully.
     */
    public static boolean setWindowShape(Window window, Shape shape) {
        try {
            Method methodSetShape = lookupMethodSetShape(window);
            // If setShape exists but invoking it fails, the error is logged and the AWTUtilities
            // route is still tried.
            if (methodSetShape != null) {
                methodSetShape.invoke(window, shape);
                return true;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        try {
            Method methodSetWindowShape = lookupMethodSetWindowShape(window);
            if (methodSetWindowShape == null) {
                return false;
            }
            // The target is null because setWindowShape is static.
            methodSetWindowShape.invoke(null, window, shape);
            return true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        // failure
        return false;
    }
}
