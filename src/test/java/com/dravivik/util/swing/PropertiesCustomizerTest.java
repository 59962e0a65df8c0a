/*
 * Checks that PropertiesCustomizer's table and its Add and Remove buttons edit the Properties
 * object in place after setObject, that an edit fires a "properties" change carrying that same
 * object, and that Remove is enabled only while a row is selected.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class PropertiesCustomizerTest {

    @Test
    void rowsEditAddAndRemoveWriteBackIntoTheProperties() {
        Properties props = new Properties();
        props.setProperty("host", "localhost");
        props.setProperty("port", "80");
        PropertiesCustomizer customizer = new PropertiesCustomizer();
        List<Object> changes = new ArrayList<Object>();
        customizer.addPropertyChangeListener("properties", e -> changes.add(e.getNewValue()));
        // The table and buttons are found by type and button text inside the customizer; no frame
        // is needed.
        JTable table = Ui.find(customizer, JTable.class, t -> true);
        JButton add = Ui.find(customizer, JButton.class, b -> "Add".equals(b.getText()));
        JButton remove = Ui.find(customizer, JButton.class, b -> "Remove".equals(b.getText()));

        customizer.setObject(props);

        assertEquals(2, table.getRowCount());
        assertFalse(remove.isEnabled());
        // Row order follows the Properties iteration order, which is not fixed, so the port row is
        // located by its key.
        int port = "port".equals(table.getValueAt(0, 0)) ? 0 : 1;
        table.setValueAt("8080", port, 1);
        assertEquals("8080", props.getProperty("port"));
        assertEquals(props, changes.get(0));

        add.doClick();
        assertEquals(3, table.getRowCount());
        // A new blank row adds nothing to the Properties until it has a key, so the size stays 2
        // until user is set.
        assertEquals(2, props.size());
        table.setValueAt("user", 2, 0);
        table.setValueAt("admin", 2, 1);
        assertEquals("admin", props.getProperty("user"));

        table.setRowSelectionInterval(port, port);
        assertTrue(remove.isEnabled());
        remove.doClick();
        assertNull(props.getProperty("port"));
        // After port is removed, host and user remain, giving 2.
        assertEquals(2, props.size());
        table.clearSelection();
        assertFalse(remove.isEnabled());
    }
}
