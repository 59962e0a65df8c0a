/*
 * Switches a Frame between windowed and fullscreen display, both on request and on its own.
 * Listeners on the frame drive it: maximizing the frame while fullscreen is enabled and not active
 * schedules entry on the event thread, and iconifying leaves fullscreen. Exclusive mode uses
 * GraphicsDevice.setFullScreenWindow and is tried only when exclusiveMode is set and a display
 * device that supports it has been given. Otherwise pseudo mode disposes the frame, sets its
 * decoration and stretches it over the device's default bounds. Entry records the decoration
 * state, and pseudo entry also records the windowed bounds, for exit to restore; the two mode
 * flags record which path entered.
 */
package com.dravivik.util.swing;

import java.awt.Component;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Provides fullscreen support on a given <code>java.awt.Frame</code>.
 * Changing between windowed and fullscreen mode is done automatically.
 */
public class FullscreenSupport {

    private static final Logger logger = Logger.getLogger(FullscreenSupport.class.getName());
    /**
     * Milliseconds the exclusive entry waits after setDisplayMode before taking the frame's
     * bounds, so 1000 is one second.
     */
    private static final int MAGIC_DELAY = 1000;
    // event handling
    private WindowHandler windowHandler;
    /**
     * Both handlers are created on first use in setFrame and reused when the frame is replaced.
     */
    private ComponentHandler componentHandler;

    /**
     * Leaves any active fullscreen mode when the frame is iconified; with neither mode flag set
     * the call does nothing.
     */
    protected class WindowHandler extends WindowAdapter {

        /* (non-Javadoc)
         * @see java.awt.event.WindowAdapter#windowIconified(java.awt.event.WindowEvent)
         */
        @Override
        public void windowIconified(WindowEvent e) {
            super.windowIconified(e);
            setWindowFullscreen(false);
        }
    }

    protected class ComponentHandler extends ComponentAdapter {

        /* (non-Javadoc)
         * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
         */
        @Override
        public void componentResized(ComponentEvent e) {
            Component comp = e.getComponent();
            // Only resizes of the frame itself count, not those of any other component that shares
            // this handler.
            if (comp == frame) {
                // A maximize while already fullscreen or with fullscreen disabled is ignored, so
                // entry is not repeated.
                if (isWindowMaximized()
                        && isFullscreenEnabled()
                        && !isWindowFullscreen()) {
                    // The switch runs in a later event-queue turn rather than inside this resize
                    // notification.
                    SwingUtilities.invokeLater(enterFullscreen);
                }
            }
        }
    }
    private Frame frame;
    /**
     * Decoration state given to the frame while fullscreen; true removes the title bar and border.
     */
    private boolean undecorated = true;
    /**
     * Decoration state captured at entry and put back on exit, and after a failed exclusive entry.
     */
    private boolean wasUndecorated;
    /**
     * If true (default) switching to fullscreen mode is allowed.
     */
    private boolean fullscreenEnabled = true;
    /**
     * One Runnable instance is reused for every maximize-triggered entry.
     */
    private EnterFullscreen enterFullscreen = new EnterFullscreen();
    // use exclusive fullscreen mode
    private boolean exclusiveMode = false;
    // display device/mode
    private GraphicsDevice displayDevice;
    private DisplayMode displayMode;
    /**
     * At most one of these two flags is set by the enter methods; each enter sets its own and
     * clears the other.
     */
    private boolean exclusiveFullscreen = false;
    private boolean pseudoFullscreen = false;
    /**
     * Windowed bounds saved by pseudo entry only; null until pseudo mode has been entered once.
     */
    private Rectangle pseudoWindowBounds;

    /**
     * public constructor
     * 
     */
    public FullscreenSupport() {
        super();
    }

    /**
     * public constructor
     * 
     * @param frame Frame
     */
    public FullscreenSupport(Frame frame) {
        this();
        // Attaches the window and component listeners, so automatic switching starts from here.
        this.setFrame(frame);
    }

    public Frame getFrame() {
        return frame;
    }

    /**
     * @param frame Main-frame to switch in/out of fullscreen mode
     */
    public synchronized void setFrame(Frame frame) {
        Frame old = this.frame;
        // Rebinding the same frame would add the listeners a second time, so it returns early.
        if (frame == old) {
            return;
        }
        // The old frame loses both listeners, so it no longer triggers switches after being
        // replaced.
        if (old != null) {
            if (windowHandler != null) {
                old.removeWindowListener(windowHandler);
            }
            if (componentHandler != null) {
                old.removeComponentListener(componentHandler);
            }
        }
        this.frame = frame;
        // add listeners
        if (frame != null) {
            if (windowHandler == null) {
                windowHandler = new WindowHandler();
            }
            frame.addWindowListener(windowHandler);
            if (componentHandler == null) {
                componentHandler = new ComponentHandler();
            }
            frame.addComponentListener(componentHandler);
        }
    }

    public GraphicsDevice getDisplayDevice() {
        return displayDevice;
    }

    /**
     * @param displayDevice Display-device for fullscreen exclusive-mode.
     */
    public synchronized void setDisplayDevice(GraphicsDevice displayDevice) {
        this.displayDevice = displayDevice;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * @param displayMode - Display mode
     */
    public synchronized void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public boolean isFullscreenEnabled() {
        return fullscreenEnabled;
    }

    /**
     * If set to false then any current fullscreen mode is leaved automatically.
     * @param fullscreenEnabled - Fullscreen enabled
     */
    public synchronized void setFullscreenEnabled(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
        if (!fullscreenEnabled) {
            // Disabling also leaves fullscreen at once; enabling does not enter it.
            setWindowFullscreen(false);
        }
    }

    /**
     * @return true if the frame is maximized
     */
    public boolean isWindowMaximized() {
        Frame f = this.frame;
        // Both bits must be set, so a frame in MAXIMIZED_HORIZ (2) gives 2 & 6 = 2, not 6, and
        // counts as not maximized.
        return f == null ? false : (f.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    /**
     * @param windowMaximized whether the frame should be maximized
     */
    public void setWindowMaximized(boolean windowMaximized) {
        Frame f = this.frame;
        if (f == null) {
            return;
        }
        if (windowMaximized) {
            if (!isWindowMaximized()) {
                f.setExtendedState(Frame.MAXIMIZED_BOTH);
            }
        } else {
            // A fullscreen frame is not put back to NORMAL here; leaving fullscreen goes through
            // setWindowFullscreen.
            if (isWindowMaximized() && !isWindowFullscreen()) {
                f.setExtendedState(Frame.NORMAL);
            }
        }
    }

    /**
     * @return whether the exclusive mode should be used for
     * changing into fullscreen-mode. Default false.
     */
    public boolean isExclusiveMode() {
        return exclusiveMode;
    }

    /**
     * @see #isExclusiveMode()
     */
    public void setExclusiveMode(boolean exclusiveMode) {
        this.exclusiveMode = exclusiveMode;
    }

    public boolean isUndecorated() {
        return undecorated;
    }

    /**
     * @param undecorated whether the frame is undecorated while in fullscreen mode
     */
    public void setUndecorated(boolean undecorated) {
        this.undecorated = undecorated;
    }

    public boolean isExclusiveFullscreen() {
        return exclusiveFullscreen;
    }

    public boolean isPseudoFullscreen() {
        return pseudoFullscreen;
    }

    /**
     * @return Whether the window is currently in fullscreen mode.
     */
    public boolean isWindowFullscreen() {
        Frame f = this.frame;
        if (f != null) {
            // pseudo
            if (isPseudoFullscreen() && f.isUndecorated()) {
                return true;
            }
            // exclusiv
            if (isExclusiveFullscreen()) {
                GraphicsConfiguration gc = f.getGraphicsConfiguration();
                if (gc != null) {
                    GraphicsDevice dev = gc.getDevice();
                    if (dev != null && dev.isFullScreenSupported()) {
                        // Exclusive mode holds only while the device's full-screen window is this
                        // frame.
                        return dev.getFullScreenWindow() == f;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Set the window to run in fullscreen mode or quit this.
     *  
     * @param windowFullscreen Window fullscreen
     * @return whether switching successfully
     */
    public boolean setWindowFullscreen(boolean windowFullscreen) {
        Frame f = this.frame;
        if (f == null) {
            return false;
        }
        if (windowFullscreen) {
            // enter fs
            // fullscreen must be enabled
            if (!isFullscreenEnabled()) {
                return false;
            }
            // exclusive?
            if (exclusiveMode && !pseudoFullscreen) {
                GraphicsDevice dev = getDisplayDevice();
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine("setWindowFullscreen: exclusiveMode=" + exclusiveMode + ", device=" + dev);
                }
                // Here the device must have been set explicitly; the frame's own device is not
                // consulted on this path.
                if (dev != null && dev.isFullScreenSupported()) {
                    try {
                        return enterExclusiveFullscreen();
                    } catch (Throwable e) {
                        // A failed exclusive entry falls through to pseudo mode rather than
                        // returning false.
                        logger.log(Level.SEVERE, e.getMessage(), e);
                        // Undo the failed entry, so the pseudo mode below records the windowed frame.
                        // Disposing the frame also takes it from the device, which gives back its bounds.
                        f.dispose();
                        f.setUndecorated(wasUndecorated);
                    }
                }
            }
            synchronized (this) {
                // Pseudo entry and exit run under the same lock as the synchronized setters.
                return enterPseudoFullscreen();
            }
        } else {
            // leave fs
            if (exclusiveFullscreen) {
                // Exclusive is checked before pseudo; with neither flag set the call returns
                // false.
                return exitExclusiveFullscreen();
            } else if (pseudoFullscreen) {
                synchronized (this) {
                    return exitPseudoFullscreen();
                }
            }
        }
        return false;
    }

    /**
     * @return {@link #setWindowFullscreen(boolean)}
     */
    protected boolean enterPseudoFullscreen() {
        Frame f = this.frame;
        if (f == null) {
            return false;
        }
        GraphicsConfiguration gc = f.getGraphicsConfiguration();
        if (gc == null) {
            return false;
        }
        GraphicsDevice dev = gc.getDevice();
        if (dev == null) {
            return false;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("enterPseudoFullscreen: device=" + dev);
        }
        // Captured before anything changes, so exit restores the decoration the frame had while
        // windowed.
        wasUndecorated = f.isUndecorated();
        // set fullscreen bounds manually
        GraphicsConfiguration defaultConfig = dev.getDefaultConfiguration();
        // The default configuration's bounds give the screen rectangle the frame is stretched to
        // cover.
        Rectangle fullBounds = defaultConfig == null ? null : defaultConfig.getBounds();
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("setting fullscreen-bounds: " + fullBounds);
        }
        if (fullBounds == null) {
            return false;
        }
        // Saved only after the screen bounds are known, so a failed entry leaves the earlier saved
        // bounds in place.
        pseudoWindowBounds = f.getBounds();
        // un-decorate
        f.dispose();
        f.setUndecorated(undecorated);
        // set fullscreen-bounds
        f.setBounds(fullBounds);
        f.validate();
        // show
        f.setVisible(true);
        // post
        pseudoFullscreen = true;
        exclusiveFullscreen = false;
        handleFullscreenChanged(true);
        return true;
    }

    /**
     * @return {@link #setWindowFullscreen(boolean)}
     */
    protected boolean exitPseudoFullscreen() {
        Frame f = this.frame;
        if (f == null) {
            return false;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("exitPseudoFullscreen: frame=" + f);
        }
        // pre
        pseudoFullscreen = false;
        // restore previous settings
        f.dispose();
        f.setUndecorated(wasUndecorated);
        // restore previous bounds
        Rectangle bounds = pseudoWindowBounds;
        // Null when pseudo mode was never entered; the frame then keeps its current bounds.
        if (bounds != null) {
            f.setBounds(bounds);
        }
        f.validate();
        // show
        f.setVisible(true);
        // post
        handleFullscreenChanged(false);
        return true;
    }

    /**
     * @return {@link #setWindowFullscreen(boolean)}
     */
    protected boolean enterExclusiveFullscreen() {
        Frame f = this.frame;
        if (f == null) {
            return false;
        }
        GraphicsDevice dev = getDisplayDevice();
        // With no device set, the device of the frame's current configuration is used.
        if (dev == null) {
            GraphicsConfiguration gc = f.getGraphicsConfiguration();
            if (gc == null) {
                return false;
            }
            dev = gc.getDevice();
            if (dev == null) {
                return false;
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("enterExclusiveFullscreen: device=" + dev);
        }
        // Dispose and re-decorate follow the same order as in pseudo entry.
        wasUndecorated = f.isUndecorated();
        // un-decorate
        f.dispose();
        f.setUndecorated(undecorated);
        // set fullscreen
        dev.setFullScreenWindow(f);
        // display mode
        DisplayMode dm = this.displayMode;
        // Without a display mode the frame keeps the bounds the device gives the full-screen
        // window.
        if (dm != null) {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("setting display-mode: " + dm.getWidth() + "x" + dm.getHeight() + "#" + dm.getBitDepth() + "@" + dm.getRefreshRate() + " -> " + dm);
            }
            dev.setDisplayMode(dm);
            // wait a second after changing the display-mode before setting bounds
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest("GCONF2=" + f.getGraphicsConfiguration());
            }
            try {
                // Blocks the calling thread, which is the event thread when entry comes from a
                // maximize; an interrupt only ends the wait early.
                Thread.sleep(MAGIC_DELAY);
            } catch (InterruptedException e) {
                // ignore
            }
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest("GCONF3=" + f.getGraphicsConfiguration());
            }
            // set bounds
            GraphicsConfiguration gconf = f.getGraphicsConfiguration();
            // Bounds are read again after the pause, from the configuration in effect after the
            // mode change.
            if (gconf != null) {
                f.setBounds(gconf.getBounds());
            }
        }
        // show
        f.setVisible(true);
        // post
        exclusiveFullscreen = true;
        // Flags are set only after the frame is shown, as in pseudo entry.
        pseudoFullscreen = false;
        handleFullscreenChanged(true);
        return true;
    }

    /**
     * @return {@link #setWindowFullscreen(boolean)}
     */
    protected boolean exitExclusiveFullscreen() {
        Frame f = this.frame;
        if (f == null) {
            return false;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("exitExclusiveFullscreen: frame=" + f);
        }
        // pre
        exclusiveFullscreen = false;
        GraphicsDevice dev = f.getGraphicsConfiguration().getDevice();
        // Restoration happens only while this frame is still the device's full-screen window;
        // otherwise nothing is restored.
        if (dev != null && dev.getFullScreenWindow() == f) {
            // exit fullscreen
            dev.setFullScreenWindow(null);
            // restore previous un-decoration
            f.dispose();
            f.setUndecorated(wasUndecorated);
            // show
            f.setVisible(true);
            // post
            handleFullscreenChanged(false);
        }
        // True is returned even when no restoration took place.
        return true;
    }

    /**
     * Invoked whenever the fullscreen state changes.
     * 
     * @param fullscreen - on/off
     */
    protected void handleFullscreenChanged(boolean fullscreen) {
    }

    // helper
    protected class EnterFullscreen implements Runnable {

        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {
            // The maximized state is dropped before entering fullscreen, so the frame starts the
            // switch from a NORMAL state.
            frame.setExtendedState(Frame.NORMAL);
            setWindowFullscreen(true);
        }
    }
}
