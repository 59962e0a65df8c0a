package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class FileFieldTest {

    @Test
    void typedPathBecomesTheSelectedFileAndEmptyTextMeansNone() {
        FileField field = new FileField();
        final List<ItemEvent> events = new ArrayList<ItemEvent>();
        field.addItemListener(events::add);
        JTextField text = (JTextField) field.getComponent(0);

        text.setText("/tmp/some.txt");

        ItemEvent last = events.get(events.size() - 1);
        assertEquals(new File("/tmp/some.txt"), last.getItem());
        assertEquals(new File("/tmp/some.txt"), field.getFile());
        assertEquals(1, field.getSelectedObjects().length);

        text.setText("");

        assertNull(events.get(events.size() - 1).getItem());
        assertNull(field.getFile());
        assertEquals(0, field.getSelectedObjects().length);
    }
}
