/*
 * Runs SwingTestPanel's main on the event thread and finds the frame it opens by comparing
 * Frame.getFrames() before and after. It then counts the sample components by exact class and
 * checks that the progress bar stands at 40 percent.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

class SwingTestPanelTest {

    /**
     * Counts components whose class equals type exactly, walking every nested container.
     * Subclasses are not counted, so JCheckBox and JRadioButton do not add to the JToggleButton
     * count, a JPasswordField does not count as a JTextField, and inner buttons of composite
     * components built from JButton subclasses are left out.
     */
    private static int count(Container root, Class<?> type) {
        int n = 0;
        for (Component c : root.getComponents()) {
            if (c.getClass() == type) {
                n++;
            }
            if (c instanceof Container) {
                n += count((Container) c, type);
            }
        }
        return n;
    }

    @Test
    void demoShowsTheSampleComponents() throws Exception {
        List<Frame> before = new ArrayList<Frame>(java.util.Arrays.asList(Frame.getFrames()));
        Ui.run(() -> SwingTestPanel.main(new String[0]));
        JFrame frame = null;
        // Any frame not present before is taken to be the demo's; if several new frames appear,
        // the last one listed wins.
        for (Frame f : Frame.getFrames()) {
            if (!before.contains(f)) {
                frame = (JFrame) f;
            }
        }
        assertNotNull(frame);
        try {
            assertTrue(frame.isShowing());
            // The cast requires main to install the panel itself as the frame's content pane.
            SwingTestPanel panel = (SwingTestPanel) frame.getContentPane();
            assertEquals(1, count(panel, JLabel.class));
            assertEquals(2, count(panel, JButton.class));
            assertEquals(2, count(panel, JToggleButton.class));
            assertEquals(1, count(panel, JCheckBox.class));
            assertEquals(1, count(panel, JRadioButton.class));
            assertEquals(2, count(panel, JComboBox.class));
            assertEquals(1, count(panel, javax.swing.JTextField.class));
            assertEquals(1, count(panel, JPasswordField.class));
            assertEquals(1, count(panel, JSlider.class));
            assertEquals(1, count(panel, JTree.class));
            assertEquals(1, count(panel, JTextArea.class));
            // getPercentComplete returns a fraction from 0 to 1, so it is scaled by 100 and
            // compared with 40 within a small tolerance.
            assertEquals(40, Ui.find(panel, JProgressBar.class, p -> true).getPercentComplete() * 100, 0.001);
        } finally {
            // Disposal sits in finally so a failed assertion does not leave the demo window open.
            frame.dispose();
        }
    }
}
