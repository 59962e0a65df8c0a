package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PopupWindowTest {

    @Test
    void popupClosesWhenFocusLeavesItButNotWhenItMovesInside() throws Exception {
        JFrame frame = new JFrame("owner");
        JTextField outside = new JTextField(10);
        JTextField first = new JTextField(10);
        JTextField second = new JTextField(10);
        JPanel contents = new JPanel(new GridLayout(2, 1));
        contents.add(first);
        contents.add(second);
        Ui.run(() -> {
            frame.getContentPane().add(outside, BorderLayout.NORTH);
            frame.setBounds(50, 50, 300, 200);
            frame.setVisible(true);
        });
        try {
            Ui.waitFor("frame shown", frame::isShowing);
            // The frame's own move and resize events come after it shows; they would close a popup.
            Thread.sleep(300);
            Ui.run(() -> PopupManager.getSharedInstance().showPopup(outside, contents, 0, 30));
            PopupWindow popup = (PopupWindow) SwingUtilities.getWindowAncestor(first);
            Ui.waitFor("popup shown", popup::isShowing);

            Ui.run(first::requestFocus);
            Ui.waitFor("focus in the popup", first::isFocusOwner);
            Ui.run(second::requestFocusInWindow);
            Ui.waitFor("focus moved inside", second::isFocusOwner);
            Thread.sleep(200);
            assertTrue(Ui.edt(popup::isDisplayable), "a focus move inside keeps the popup");

            Ui.run(outside::requestFocus);
            Ui.waitFor("popup disposed", () -> !popup.isDisplayable());
        } finally {
            Ui.run(frame::dispose);
        }
    }
}
