/*
 * Checks SwingTools' static helpers: emptying a combo box and a tabbed pane, creating a dialog
 * owned by the window that holds a component, reading a JList selection, and setting always-on-top
 * and a shape on a JWindow where the JRE supports them.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;

import org.junit.jupiter.api.Test;

class SwingToolsTest {

    @Test
    void clearsMakesOwnedDialogsAndReadsSelections() {
        JComboBox<String> box = new JComboBox<String>(new String[] {"a", "b", "c"});
        SwingTools.clearJComboBox(box);
        assertEquals(0, box.getItemCount());
        JTabbedPane pane = new JTabbedPane();
        pane.addTab("a", new JLabel());
        pane.addTab("b", new JLabel());
        SwingTools.clearJTabbedPane(pane);
        assertEquals(0, pane.getTabCount());

        JFrame frame = new JFrame();
        JLabel inFrame = new JLabel();
        frame.getContentPane().add(inFrame);
        JDialog dialog = new JDialog(frame);
        JLabel inDialog = new JLabel();
        dialog.getContentPane().add(inDialog);
        // The owner is the nearest enclosing window: a label in the dialog gives the dialog, not
        // the dialog's frame, and a null component gives an owner other than that frame.
        assertSame(frame, SwingTools.createJDialog(inFrame).getOwner());
        assertSame(dialog, SwingTools.createJDialog(inDialog).getOwner());
        assertNotSame(frame, SwingTools.createJDialog(null).getOwner());
        frame.dispose();

        JList<String> list = new JList<String>(new String[] {"a", "b", "c", "d"});
        // Indices are selected out of order, yet the result follows index order, b then d; an
        // empty selection gives an empty array, not null.
        list.setSelectedIndices(new int[] {3, 1});
        assertArrayEquals(new Object[] {"b", "d"}, SwingTools.getSelectedObjects(list));
        list.clearSelection();
        assertEquals(0, SwingTools.getSelectedObjects(list).length);
    }

    @Test
    void setsAlwaysOnTopAndShapeWhereTheJreOffersThem() throws Exception {
        JWindow window = new JWindow();
        try {
            // Each boolean result reports whether the JRE supported the call, and the window's
            // state is read back to confirm it took effect.
            assertTrue(SwingTools.supportsWindowAlwaysOnTop(window));
            assertTrue(SwingTools.setWindowAlwaysOnTop(window, true));
            assertTrue(window.isAlwaysOnTop());

            assertTrue(SwingTools.supportsWindowShape(window));
            // The shape is set on the event thread, and the bounds of the rectangle shape read
            // back unchanged.
            assertTrue(Ui.edt(() -> SwingTools.setWindowShape(window, new Rectangle(0, 0, 5, 5))));
            assertEquals(new Rectangle(0, 0, 5, 5), window.getShape().getBounds());
        } finally {
            // Disposal sits in finally so the window is released even when an assertion fails.
            window.dispose();
        }
    }
}
