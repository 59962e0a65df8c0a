/*
 * Drives ManagedTabbedPane inside a shown frame with three tabs, sending synthetic mouse moves
 * over tab bounds to make its close button appear. It then checks where the button is placed, that
 * a click runs the registered listeners, and that the button is detached on mouse exit, frame
 * resize, switching the feature off and removeAll. JUnit creates a new instance per test method,
 * so each test gets a fresh frame and pane: show builds the frame before each test and close
 * disposes it after.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ManagedTabbedPaneTest {

    private final JFrame frame = new JFrame();
    private final ManagedTabbedPane tabs = new ManagedTabbedPane();

    @BeforeEach
    void show() throws Exception {
        Ui.run(() -> {
            for (int c = 0; c < 3; c++) {
                tabs.addTab("Tab number " + c, new JLabel("contents " + c));
            }
            frame.getContentPane().add(tabs);
            frame.setBounds(0, 0, 500, 300);
            frame.setVisible(true);
        });
        Ui.settle(frame);
    }

    @AfterEach
    void close() throws Exception {
        Ui.run(frame::dispose);
    }

    /**
     * Dispatches a MOUSE_MOVED event two pixels inside the tab's top-left corner straight to the
     * pane on the event thread, then returns the close button the pane holds. The second test
     * keeps the first returned button and checks it after later hovers, so it relies on one button
     * object being reused.
     */
    private JButton hover(int tab) throws Exception {
        return Ui.edt(() -> {
            Rectangle r = tabs.getUI().getTabBounds(tabs, tab);
            tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 2, r.y + 2, 0, false));
            return tabs.getCloseButton();
        });
    }

    @Test
    void closeButtonLandsOnTheHoveredTabAndClosesIt() throws Exception {
        // The listener removes the tab the button currently belongs to, so the pane only has to
        // report the click and the tab index.
        tabs.addCloseButtonActionListener(e -> tabs.removeTabAt(tabs.getCloseButtonTabIndex()));

        JButton button = hover(1);

        assertEquals(1, tabs.getCloseButtonTabIndex());
        assertSame(frame.getLayeredPane(), button.getParent());
        Rectangle tab = tabs.getUI().getTabBounds(tabs, 1);
        // Expected bounds are a square, as wide as the tab is high, at the tab's right end, with
        // its top at tab.y + height/2 - 8, converted to layered-pane coordinates; for example a
        // 20-pixel-high tab at y 2 gives a top of 2 + 10 - 8 = 4.
        Point corner = SwingUtilities.convertPoint(tabs, tab.x + tab.width - tab.height, tab.y + tab.height / 2 - 8,
                frame.getLayeredPane());
        assertEquals(new Rectangle(corner.x, corner.y, tab.height, tab.height), button.getBounds());

        Ui.run(button::doClick);

        // Closing tab 1 of three shifts the old third tab to index 1, and the button is detached
        // with its index reset to -1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Tab number 2", tabs.getTitleAt(1));
        assertNull(button.getParent());
        assertEquals(-1, tabs.getCloseButtonTabIndex());
    }

    @Test
    void closeButtonGoesOnExitResizeRemoveAllAndSwitchingOff() throws Exception {
        JButton button = hover(0);
        // The exit point is arbitrary; a MOUSE_EXITED event alone must take the button off the
        // layered pane.
        Ui.run(() -> tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_EXITED, 0, 0, 250, 200, 0, false)));
        assertNull(button.getParent());

        hover(2);
        Ui.run(() -> frame.setSize(450, 250));
        // The resize is awaited rather than asserted at once, because the component events it
        // causes arrive later on the event queue.
        Ui.waitFor("hidden on resize", () -> button.getParent() == null);

        hover(1);
        Ui.run(() -> tabs.setShowCloseButton(false));
        assertNull(button.getParent());
        // With the feature off, a fresh hover must not bring the button back.
        hover(1);
        assertNull(button.getParent());

        Ui.run(() -> tabs.setShowCloseButton(true));
        hover(0);
        Ui.run(tabs::removeAll);
        assertNull(button.getParent());
        assertEquals(-1, tabs.getCloseButtonTabIndex());
    }
}
