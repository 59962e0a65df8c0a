/*
 * Checks BalloonManager from two sides: the demo started by its main method, found among the open
 * frames by its title, and a direct showBalloon call on a frame built here. Both read where the
 * balloon lands in the frame's layered pane and how it goes away, by a click or by its
 * auto-dispose delay, and the second also reads what the popup listener is told.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.jupiter.api.Test;

class BalloonManagerTest {

    /**
     * Dispatches a single MOUSE_CLICKED at (5,5) straight to the balloon.
     */
    private static void click(Balloon balloon) {
        balloon.dispatchEvent(new MouseEvent(balloon, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
    }

    @Test
    void demoButtonShowsAHelloBalloonThatAClickRemoves() throws Exception {
        Ui.run(() -> BalloonManager.main(new String[0]));
        JFrame frame = null;
        // Frames left from other tests may still exist, so only a displayable frame titled
        // "Balloon" is taken, the last one found if there are several.
        for (Frame f : Frame.getFrames()) {
            if ("Balloon".equals(f.getTitle()) && f.isDisplayable()) {
                frame = (JFrame) f;
            }
        }
        assertNotNull(frame);
        JFrame shown = frame;
        try {
            JButton test = Ui.find(frame.getContentPane(), JButton.class, b -> "Test 3".equals(b.getText()));
            Ui.run(test::doClick);
            Balloon balloon = Ui.find(frame.getLayeredPane(), Balloon.class, b -> true);

            assertEquals(JLayeredPane.POPUP_LAYER.intValue(), frame.getLayeredPane().getLayer(balloon));
            assertEquals(Color.yellow, balloon.getBackground());
            assertNotNull(Ui.find(balloon, JLabel.class, l -> "Hello World!".equals(l.getText())));
            Point tip = SwingUtilities.convertPoint(test, 0, 0, shown.getLayeredPane());
            // The balloon's bottom-right corner sits on the button's top-left corner, so its
            // location is that point minus the balloon's width and height.
            assertEquals(new Point(tip.x - balloon.getWidth(), tip.y - balloon.getHeight()), balloon.getLocation());
            Ui.waitFor("fade in", () -> balloon.getAlpha() == 1f);

            Ui.run(() -> click(balloon));
            Ui.waitFor("removal", () -> balloon.getParent() == null);
        } finally {
            Ui.run(shown::dispose);
        }
    }

    @Test
    void offsetsListenerAndAutoDispose() throws Exception {
        JFrame frame = new JFrame();
        JButton owner = new JButton("owner");
        Balloon balloon = new Balloon();
        List<String> heard = new ArrayList<String>();
        PopupMenuListener listener = new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                heard.add("shown");
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                heard.add("hidden");
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        };
        Ui.run(() -> {
            frame.getContentPane().setLayout(null);
            owner.setBounds(150, 120, 80, 20);
            frame.getContentPane().add(owner);
            frame.setBounds(0, 0, 400, 300);
            frame.setVisible(true);
            balloon.setBounds(0, 0, 100, 50);
            balloon.setAutoDisposeDelay(300);
            // The listener is told "shown" during this call, before any wait.
            BalloonManager.getSharedInstance().showBalloon(owner, balloon, 10, 5, listener);
        });
        try {
            assertSame(frame.getLayeredPane(), balloon.getParent());
            // Offsets 10 and 5 move the point from the owner's corner (150,120) to (160,125); less
            // the 100 by 50 balloon that gives (60,75).
            assertEquals(new Point(150 + 10 - 100, 120 + 5 - 50), balloon.getLocation());
            assertEquals(java.util.Arrays.asList("shown"), heard);

            // With an auto-dispose delay of 300 the balloon leaves without a click, and the
            // listener then hears "hidden".
            Ui.waitFor("auto-dispose", () -> balloon.getParent() == null);
            assertEquals(java.util.Arrays.asList("shown", "hidden"), heard);
        } finally {
            Ui.run(frame::dispose);
        }
    }
}
