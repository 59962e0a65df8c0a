/*
 * Checks TableRowHeader against a real JTable: the first test sizes the header from the row count,
 * row height and widest rendered value, and expects it to follow rows added to the model later.
 * The second test paints the header into an image and checks single pixels for cell background and
 * separator lines.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TableRowHeaderTest {

    @Test
    void attachedHeaderIsAsTallAsTheRowsAndAsWideAsTheWidestValue() throws Exception {
        DefaultTableModel model = new DefaultTableModel(20, 2);
        JTable table = new JTable(model);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        // Row 10 returns a long string and every other row returns its one-based number, so row 10
        // alone should set the header width.
        TableRowHeader header = new TableRowHeader() {
            protected Object getRowHeaderValue(int row) {
                return row == 10 ? "a much wider row value" : String.valueOf(row + 1);
            }
        };
        header.setRowHeaderCellRenderer(renderer);

        header.setTable(table);

        // The expected width comes from the same renderer given row 10's value with column -1,
        // matching how the header is expected to measure it.
        int widest = renderer.getTableCellRendererComponent(table, "a much wider row value", false, false, 10, -1)
                .getPreferredSize().width;
        assertEquals(new Dimension(widest, 20 * table.getRowHeight()), header.getPreferredSize());

        // Growing the model after setTable checks that the header height follows model changes,
        // here from 20 to 21 rows.
        model.addRow(new Object[2]);

        assertEquals(21 * table.getRowHeight(), header.getPreferredSize().height);
    }

    @Test
    void paintsOneCellAndSeparatorPerRow() {
        JTable table = new JTable(new DefaultTableModel(3, 1));
        table.setRowHeight(10);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setBackground(Color.yellow);
        TableRowHeader header = new TableRowHeader() {
            protected Object getRowHeaderValue(int row) {
                return "";
            }
        };
        header.setRowHeaderCellRenderer(renderer);
        header.setTable(table);
        // Twenty by thirty pixels holds the three rows of ten pixels with nothing left over.
        header.setSize(20, 30);
        BufferedImage image = new BufferedImage(20, 30, BufferedImage.TYPE_INT_ARGB);

        header.paint(image.getGraphics());

        for (int row = 0; row < 3; row++) {
            // Within each ten-pixel row, y offset 4 should be cell background and offset 9, the
            // row's last line, the separator; row 2, for example, checks y=24 and y=29.
            assertEquals(Color.yellow.getRGB(), image.getRGB(5, row * 10 + 4));
            assertEquals(Color.darkGray.getRGB(), image.getRGB(5, row * 10 + 9));
        }
        // Column 19 is the header's rightmost pixel, expected as a vertical separator down the
        // middle row.
        assertEquals(Color.darkGray.getRGB(), image.getRGB(19, 15));
    }
}
