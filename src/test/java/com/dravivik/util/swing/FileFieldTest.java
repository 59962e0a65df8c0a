/*
 * Checks FileField's two ways of choosing a file: typing into its text field, child 0, and the
 * browse button, child 1, which opens a JFileChooser. The item events, getFile and
 * getSelectedObjects are read after each change.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FileFieldTest {

    @Test
    void typedPathBecomesTheSelectedFileAndEmptyTextMeansNone() {
        FileField field = new FileField();
        final List<ItemEvent> events = new ArrayList<ItemEvent>();
        field.addItemListener(events::add);
        JTextField text = (JTextField) field.getComponent(0);

        text.setText("/tmp/some.txt");

        // Each text change is reported through an item event; the last one carries the File for
        // the typed path.
        ItemEvent last = events.get(events.size() - 1);
        assertEquals(new File("/tmp/some.txt"), last.getItem());
        assertEquals(new File("/tmp/some.txt"), field.getFile());
        assertEquals(1, field.getSelectedObjects().length);

        text.setText("");

        // Empty text means no file: the event item is null and the selection is empty rather than
        // holding a null.
        assertNull(events.get(events.size() - 1).getItem());
        assertNull(field.getFile());
        assertEquals(0, field.getSelectedObjects().length);
    }

    @Test
    void browseTakesTheChosenFileButNotACancelledOne() throws Exception {
        FileField field = new FileField();
        JTextField text = (JTextField) field.getComponent(0);
        JButton browse = (JButton) field.getComponent(1);
        File file = new File("/tmp/chosen.txt");

        // A cancelled chooser leaves the text empty although a file was set in it.
        choose(browse, chooser -> {
            chooser.setSelectedFile(file);
            chooser.cancelSelection();
        });
        assertEquals("", text.getText());
        assertNull(field.getFile());

        choose(browse, chooser -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        assertEquals(file, field.getFile());
    }

    private static void choose(JButton browse, Consumer<JFileChooser> action) throws Exception {
        // The click is only queued, so this method goes on to look for the chooser window it
        // opens.
        SwingUtilities.invokeLater(browse::doClick);
        Ui.waitFor("chooser shown", () -> shownChooser() != null);
        Ui.run(() -> action.accept(shownChooser()));
        Ui.waitFor("chooser closed", () -> shownChooser() == null);
    }

    private static JFileChooser shownChooser() {
        // All windows are scanned; a chooser counts only while its window is showing, so a closed
        // dialog gives null.
        for (Window window : Window.getWindows()) {
            JFileChooser chooser = Ui.find(window, JFileChooser.class, c -> true);
            if (window.isShowing() && chooser != null) {
                return chooser;
            }
        }
        return null;
    }
}
