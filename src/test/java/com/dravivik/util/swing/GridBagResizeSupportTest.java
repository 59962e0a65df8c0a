/*
 * Checks GridBagResizeSupport on a GridBagLayout panel of three cells: the cursor it sets over the
 * gaps between cells, how a drag in a gap moves an edge by changing ipadx or ipady of the cells on
 * both sides, and how getGridXSplitIndex and getGridYSplitIndex map a coordinate to a column or
 * row edge.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class GridBagResizeSupportTest {

    /**
     * Builds a button-1 event with click count 1 at (x,y) and dispatches it straight to the panel.
     */
    private static void mouse(JPanel panel, int id, int x, int y) {
        panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void dragInTheGapMovesTheColumnEdge() throws Exception {
        GridBagLayout layout = new GridBagLayout();
        JPanel panel = new JPanel(layout);
        JLabel left = new JLabel("left"), right = new JLabel("right"), below = new JLabel("below");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // Bottom and right insets of 10 leave a 10-pixel gap right of and below each cell, where
        // the mouse is over the panel and not over a child.
        gbc.insets = new Insets(0, 0, 10, 10);
        panel.add(left, gbc);
        gbc.gridx = 1;
        panel.add(right, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        panel.add(below, gbc);
        GridBagResizeSupport support = new GridBagResizeSupport(panel);
        JFrame frame = new JFrame();
        Ui.run(() -> {
            frame.setContentPane(panel);
            frame.setBounds(0, 0, 300, 200);
            frame.setVisible(true);
        });
        try {
            Ui.waitFor("frame shown", frame::isShowing);
            int[][] dims = Ui.edt(layout::getLayoutDimensions);
            // getLayoutDimensions gives column widths in [0] and row heights in [1]; with the
            // insets inside the cells, edge - 2 and rowEdge - 2 lie inside the gaps after the
            // first column and the first row.
            int edge = dims[0][0];
            int rowEdge = dims[1][0];

            Ui.run(() -> mouse(panel, MouseEvent.MOUSE_MOVED, edge - 2, 20));
            assertEquals(Cursor.W_RESIZE_CURSOR, panel.getCursor().getType());
            Ui.run(() -> mouse(panel, MouseEvent.MOUSE_MOVED, 20, rowEdge - 2));
            assertEquals(Cursor.N_RESIZE_CURSOR, panel.getCursor().getType());
            Ui.run(() -> mouse(panel, MouseEvent.MOUSE_MOVED, 20, 20));
            assertEquals(Cursor.DEFAULT_CURSOR, panel.getCursor().getType());

            Ui.run(() -> {
                mouse(panel, MouseEvent.MOUSE_PRESSED, edge - 2, 20);
                // The drag moves 20 to the right: the column 0 cells, left and below, gain 20 of
                // ipadx and right loses 20, so the total width holds; the 5-pixel change in y
                // plays no part in a column drag.
                mouse(panel, MouseEvent.MOUSE_DRAGGED, edge + 18, 25);
                mouse(panel, MouseEvent.MOUSE_RELEASED, edge + 18, 25);
            });
            assertEquals(20, layout.getConstraints(left).ipadx);
            assertEquals(20, layout.getConstraints(below).ipadx);
            assertEquals(-20, layout.getConstraints(right).ipadx);

            Ui.run(() -> {
                mouse(panel, MouseEvent.MOUSE_PRESSED, 20, rowEdge - 2);
                // Dragging 10 up takes 10 of ipady from the row 0 cell and gives it to the row 1
                // cell.
                mouse(panel, MouseEvent.MOUSE_DRAGGED, 20, rowEdge - 12);
                mouse(panel, MouseEvent.MOUSE_RELEASED, 20, rowEdge - 12);
            });
            assertEquals(-10, layout.getConstraints(left).ipady);
            assertEquals(10, layout.getConstraints(below).ipady);

            // A press on a child starts no drag.
            Ui.run(() -> {
                // (20,20) lies on the left label, so a press there and a release 40 pixels to the
                // right leave ipadx at the 20 of the earlier drag.
                mouse(panel, MouseEvent.MOUSE_PRESSED, 20, 20);
                mouse(panel, MouseEvent.MOUSE_RELEASED, 60, 20);
            });
            assertEquals(20, layout.getConstraints(left).ipadx);
        } finally {
            Ui.run(frame::dispose);
        }
    }

    @Test
    void splitIndexIsTheColumnWhoseEdgeIsWithinSpacing() {
        GridBagResizeSupport support = new GridBagResizeSupport(new JPanel(new GridBagLayout()));
        // Edges are at 100 and 150: 102 and 97 reach the first, 96 and 50 none, so a hit reaches
        // from 3 before an edge to at least 2 after it; 148 reaches the second and 160 none.
        int[] widths = {100, 50};
        assertEquals(0, support.getGridXSplitIndex(102, widths));
        assertEquals(0, support.getGridXSplitIndex(97, widths));
        assertEquals(-1, support.getGridXSplitIndex(96, widths));
        assertEquals(-1, support.getGridXSplitIndex(50, widths));
        assertEquals(1, support.getGridXSplitIndex(148, widths));
        assertEquals(-1, support.getGridXSplitIndex(160, widths));
        // Rows use the same rule: 152 is 2 past the edge at 150, so the split index is 1.
        assertEquals(1, support.getGridYSplitIndex(152, widths));
    }
}
