/*
 * Checks FullscreenSupport on a frame with fixed windowed bounds: pseudo fullscreen, which
 * undecorates the frame and gives it the screen bounds; leaving it by disabling or by iconifying;
 * and exclusive mode through the GraphicsDevice, falling back to pseudo fullscreen when the device
 * refuses the display mode. Each test shows the frame first and disposes it afterwards.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FullscreenSupportTest {

    private final JFrame frame = new JFrame("fullscreen");
    private final FullscreenSupport support = new FullscreenSupport(frame);
    /**
     * The bounds the frame has before fullscreen, which leaving fullscreen must restore.
     */
    private final Rectangle windowed = new Rectangle(20, 30, 300, 200);

    @AfterEach
    void close() throws Exception {
        Ui.run(frame::dispose);
    }

    private void show() throws Exception {
        Ui.run(() -> {
            frame.setBounds(windowed);
            frame.setVisible(true);
        });
        Ui.waitFor("frame shown", frame::isShowing);
    }

    @Test
    void pseudoFullscreenCoversTheScreenAndRestoresTheWindow() throws Exception {
        show();
        // The expected bounds come from the frame's own device, so the check holds on whichever
        // screen the frame opened.
        Rectangle screen = frame.getGraphicsConfiguration().getDevice().getDefaultConfiguration().getBounds();

        // setWindowFullscreen returns whether the change was made.
        assertTrue(Ui.edt(() -> support.setWindowFullscreen(true)));

        assertTrue(support.isWindowFullscreen());
        assertTrue(frame.isUndecorated());
        assertEquals(screen, frame.getBounds());
        assertTrue(frame.isVisible());

        assertTrue(Ui.edt(() -> support.setWindowFullscreen(false)));

        assertFalse(support.isWindowFullscreen());
        assertFalse(frame.isUndecorated());
        assertEquals(windowed, frame.getBounds());
        assertTrue(frame.isVisible());
    }

    @Test
    void disablingOrIconifyingLeavesFullscreen() throws Exception {
        show();
        Ui.run(() -> support.setWindowFullscreen(true));
        Ui.run(() -> support.setFullscreenEnabled(false));
        assertFalse(support.isWindowFullscreen());
        // While disabled, a request returns false and changes nothing.
        assertFalse(Ui.edt(() -> support.setWindowFullscreen(true)));

        Ui.run(() -> support.setFullscreenEnabled(true));
        Ui.run(() -> support.setWindowFullscreen(true));
        // A WINDOW_ICONIFIED event dispatched on its own, with the frame not really iconified, is
        // enough to end fullscreen and bring back the decorations.
        Ui.run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED)));
        assertFalse(support.isWindowFullscreen());
        assertFalse(frame.isUndecorated());
    }

    @Test
    void exclusiveModeHandsTheFrameToTheDeviceAndBack() throws Exception {
        show();
        GraphicsDevice device = frame.getGraphicsConfiguration().getDevice();
        support.setExclusiveMode(true);
        // Exclusive mode and the device are set before the request so that it goes through the
        // device.
        support.setDisplayDevice(device);

        assertTrue(Ui.edt(() -> support.setWindowFullscreen(true)));

        assertTrue(support.isExclusiveFullscreen());
        assertTrue(support.isWindowFullscreen());
        assertSame(frame, device.getFullScreenWindow());

        Ui.run(() -> support.setWindowFullscreen(false));

        assertNull(device.getFullScreenWindow());
        assertFalse(support.isWindowFullscreen());
        assertFalse(frame.isUndecorated());
        assertTrue(frame.isVisible());

        // A mode the device refuses fails the exclusive entry: pseudo fullscreen, then the window back.
        support.setDisplayMode(new DisplayMode(123, 45, 32, 60));
        assertTrue(Ui.edt(() -> support.setWindowFullscreen(true)));
        assertTrue(support.isPseudoFullscreen());
        assertNull(device.getFullScreenWindow());

        Ui.run(() -> support.setWindowFullscreen(false));

        assertFalse(frame.isUndecorated());
        // Leaving the fallback restores the windowed bounds as plain pseudo fullscreen does.
        assertEquals(windowed, frame.getBounds());
    }
}
