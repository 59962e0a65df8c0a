/*
 * Tests that PopupManager's shared instance shows content in a PopupWindow beside an owner
 * component in a real frame. The first test checks that focus moving between fields inside the
 * popup keeps it, while focus moving to a field in the frame disposes it. The second checks that
 * the popup sits at the owner's screen location plus the given offsets, and that it closes when a
 * menu selection starts or the frame moves. After closing, the listener counts on the menu manager
 * and the frame are back to what they were before. The popup window is reached as the window
 * ancestor of the shown content.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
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
            // The frame's own move and resize events come after it shows; they would close a popup.
            Ui.settle(frame);
            Ui.run(() -> PopupManager.getSharedInstance().showPopup(outside, contents, 0, 30));
            PopupWindow popup = (PopupWindow) SwingUtilities.getWindowAncestor(first);
            Ui.waitFor("popup shown", popup::isShowing);

            Ui.run(first::requestFocus);
            Ui.waitFor("focus in the popup", first::isFocusOwner);
            Ui.run(second::requestFocusInWindow);
            Ui.waitFor("focus moved inside", second::isFocusOwner);
            // The pause gives any close triggered by the focus change time to happen; waiting for
            // a condition cannot prove something did not occur.
            Thread.sleep(200);
            assertTrue(Ui.edt(popup::isDisplayable), "a focus move inside keeps the popup");

            Ui.run(outside::requestFocus);
            // Moving focus to a component in the owner frame must dispose the popup, not just hide
            // it.
            Ui.waitFor("popup disposed", () -> !popup.isDisplayable());
        } finally {
            Ui.run(frame::dispose);
        }
    }

    @Test
    void popupSitsAtTheOwnerPositionAndClosesOnOwnerMoveOrOutsideMenu() throws Exception {
        JFrame frame = new JFrame("owner");
        JLabel owner = new JLabel("owner");
        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu("Menu");
        bar.add(menu);
        Ui.run(() -> {
            frame.setJMenuBar(bar);
            frame.getContentPane().add(owner, BorderLayout.NORTH);
            frame.setBounds(50, 50, 300, 200);
            frame.setVisible(true);
        });
        try {
            Ui.settle(frame);
            // Listener counts are taken before any popup is shown, so the final checks prove that
            // each closed popup removed what it added.
            int menuListeners = MenuSelectionManager.defaultManager().getChangeListeners().length;
            int frameListeners = frame.getComponentListeners().length;
            JLabel first = new JLabel("first");
            Ui.run(() -> PopupManager.getSharedInstance().showPopup(owner, first, 7, 30));
            PopupWindow popup = (PopupWindow) SwingUtilities.getWindowAncestor(first);
            Point at = Ui.edt(owner::getLocationOnScreen);
            // The offsets 7 and 30 are added to the owner's screen location; for example an owner
            // at (58, 100) puts the popup at (65, 130).
            assertEquals(new Point(at.x + 7, at.y + 30), popup.getLocation());

            // Selecting a menu path on the default MenuSelectionManager stands in for opening the
            // menu, and clearing it afterwards keeps menu state out of the next step.
            Ui.run(() -> MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] {bar, menu}));
            Ui.waitFor("closed by the menu", () -> !popup.isDisplayable());
            Ui.run(MenuSelectionManager.defaultManager()::clearSelectedPath);

            JLabel second = new JLabel("second");
            Ui.run(() -> PopupManager.getSharedInstance().showPopup(owner, second, 0, 0));
            PopupWindow other = (PopupWindow) SwingUtilities.getWindowAncestor(second);
            // Moving the frame fires a component-moved event on it, which must close the second
            // popup.
            Ui.run(() -> frame.setLocation(80, 60));
            Ui.waitFor("closed by the move", () -> !other.isDisplayable());
            // Closed popups leave no listener behind that holds them.
            assertEquals(menuListeners, MenuSelectionManager.defaultManager().getChangeListeners().length);
            assertEquals(frameListeners, frame.getComponentListeners().length);
        } finally {
            Ui.run(frame::dispose);
        }
    }
}
