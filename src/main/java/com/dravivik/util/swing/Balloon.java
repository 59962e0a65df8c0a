/*
 * Balloon draws a rounded rectangle with a triangular anchor hanging below its right side, and
 * places its children in the area inside margins derived from the arc and anchor sizes. The
 * constructor installs BalloonLayout and the mouse handlers. Each validate recomputes the margins
 * that the layout reads. Painting blends the background and foreground colors with the current
 * alpha, and setAlpha passes that alpha on to Fadeable children. A click calls dispose, which
 * notifies the popup listener and then hands the balloon to FadeUtil to fade out and remove.
 * Dragging moves the balloon only when it is moveable, and fadeIn can schedule a one-shot dispose.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A port to Java Swing of the MS-Windows Balloon-Tips.
 *
 */
public class Balloon extends JComponent implements Fadeable {

    /**
     * Layout that gives every child the same bounds inside the balloon
     * margins.
     *
     */
    public static class BalloonLayout implements LayoutManager {

        /* (non-Javadoc)
         * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
         */
        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        /* (non-Javadoc)
         * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
         */
        @Override
        public void removeLayoutComponent(Component comp) {
        }

        /* (non-Javadoc)
         * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
         */
        @Override
        public Dimension minimumLayoutSize(Container parent) {

            // The cast means this layout only serves Balloon containers; any other parent throws
            // ClassCastException.
            Balloon balloon = (Balloon) parent;

            Component[] comps = parent.getComponents();
            int w = 0;
            int h = 0;
            int c = 0;
            // Width and height maxima are taken independently, so with children of 80x10 and 40x20
            // the result before margins is 80x20.
            for (c = 0; c < comps.length; c++) {
                Dimension dim = comps[c].getMinimumSize();
                if (dim.width > w) {
                    w = dim.width;
                }
                if (dim.height > h) {
                    h = dim.height;
                }
            }
            
            // With the default margins of 8, 8, 23 and 8, a 80x16 content size becomes 96x47.
            w += balloon.insets.left + balloon.insets.right;
            h += balloon.insets.top + balloon.insets.bottom;
            
            return new Dimension(w, h);
        }

        /* (non-Javadoc)
         * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
         */
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            
            Balloon balloon = (Balloon) parent;

            Component[] comps = parent.getComponents();
            int w = 0;
            int h = 0;
            int c = 0;
            for (c = 0; c < comps.length; c++) {
                Dimension dim = comps[c].getPreferredSize();
                if (dim.width > w) {
                    w = dim.width;
                }
                if (dim.height > h) {
                    h = dim.height;
                }
            }
            
            w += balloon.insets.left + balloon.insets.right;
            h += balloon.insets.top + balloon.insets.bottom;
            
            return new Dimension(w, h);
        }

        /* (non-Javadoc)
         * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
         */
        @Override
        public void layoutContainer(Container parent) {
            Balloon balloon = (Balloon) parent;
            Insets ins = balloon.insets;
            int x = ins.left;

            /* margin padding */
            int y = ins.top;
            // Every child gets the full inner rectangle, so children overlap. A 100x60 balloon
            // with default margins gives each child bounds (8, 8, 84, 29).
            int w = balloon.getWidth() - x - ins.right;
            int h = balloon.getHeight() - y - ins.bottom;
            Component[] comps = parent.getComponents();
            int c = 0;
            for (c = 0; c < comps.length; c++) {
                /* set same bounds */
                comps[c].setBounds(x, y, w, h);
            }            
        }
    }

    /**
     * Mouse handler.
     *
     */
    protected class MouseHandler extends MouseAdapter {
        
        /* (non-Javadoc)
         * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            // A click anywhere on the balloon (but not on a child that consumes mouse events)
            // closes it.
            dispose();
        }        
    }
    
    /**
     * Mouse Motion handler.
     *
     */
    protected class MouseMotionHandler extends MouseMotionAdapter {
        
        /*
         * Last Mouse coords.
         */
        private int lastX = 0;
        /**
         * Only plain moves update these, not drags. Because each drag moves the balloon by the
         * pointer's delta, the pointer keeps about the same position inside it, so these act as
         * the grab point.
         */
        private int lastY = 0; 
        
        /* (non-Javadoc)
         * @see java.awt.event.MouseMotionAdapter#mouseMoved(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);
            int x = e.getX();
            int y = e.getY();
            this.lastX = x;
            this.lastY = y;
        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseMotionAdapter#mouseDragged(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            super.mouseDragged(e);

            // Drag events still arrive when not moveable; they are just ignored here.
            if (!isMoveable()) {
                return;
            }
            
            int newX = e.getX();
            int newY = e.getY();
            int deltaX = newX - this.lastX;
            int deltaY = newY - this.lastY;
            
            // The delta is in the balloon's own coordinates and is added to its location in the
            // parent, which drags it along with the pointer.
            setLocation(getX() + deltaX, getY() + deltaY);
        }        
    }
    
    private static final long serialVersionUID = -6449824473812316451L;
    
    /**
     * Size in pixels.
     */
    private int anchorHeight = 15;
    
    /**
     * Size in pixels.
     */
    private int arcWidth = 16;
    
    /**
     * Size in pixels.
     */
    private int arcHeight = 16;
    
    /**
     * Margins.
     */
    private Insets insets = new Insets(0, 0, 0, 0);
    
    /**
     * Starts at 0 until setAlpha is called; showBalloon in BalloonManager sets it to 0 before
     * fading in.
     */
    private float alpha;
    private boolean moveable;
    private PopupMenuListener popupMenuListener;
    
    /**
     * Number of milliseconds to auto-dispose this balloon.
     * Default is 0 (no auto-dispose).
     */
    private int autoDisposeDelay = 0;
    
    /**
     * Default constructor.
     */
    public Balloon() {
        
        // Non-opaque, so the area outside the rounded shape and anchor is left to whatever lies
        // behind.
        setOpaque(false);
        
        setLayout(new BalloonLayout());
        
        addMouseListener(new MouseHandler());
        addMouseMotionListener(new MouseMotionHandler());
        
        // Calling validate here sets the margins from their defaults as soon as the balloon is
        // built.
        validate();
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#validate()
     */
    @Override
    public void validate() {
        
        super.validate();
        
        // Margins follow the arc sizes and anchor height: with 16, 16 and 15 they become top 8,
        // left 8, bottom 23 and right 8. Bottom reserves room for the anchor.
        this.insets.top = this.arcHeight / 2;
        this.insets.left = this.arcWidth / 2;
        this.insets.bottom = (this.arcHeight / 2) + this.anchorHeight;
        this.insets.right = this.arcWidth / 2;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {        
        // The shape is drawn after the default painting so nothing paints over it within this
        // method; children are painted later by Swing.
        super.paintComponent(g);
        paintBalloon(g);
    }    
    
    /**
     * Paints the balloon shape.
     *
     * @param g
     */
    protected void paintBalloon(Graphics g) {
        /*
         * Balloons are always rounded, using a rounded rectangle and an anchor
         * in its lower end.
         */
        int width = getWidth();
        int height = getHeight();
        // The rectangle leaves anchorHeight plus one pixel at the bottom for the anchor; a height
        // of 60 gives a body height of 44.
        int balloonHeight = height - this.anchorHeight - 1;
        Color back = getBackground();
        Color fore = getForeground();
        // Both colors go through the same alpha, so outline and fill fade together.
        back = FadeUtil.getFadeColor(back, this.alpha);
        fore = FadeUtil.getFadeColor(fore, this.alpha);
        g.setColor(back);
        g.fillRoundRect(0, 0, width - 1, balloonHeight, this.arcWidth, this.arcHeight);
        g.setColor(fore);
        g.drawRoundRect(0, 0, width - 1, balloonHeight, this.arcWidth, this.arcHeight);
        Polygon poly = new Polygon();
        // For arcWidth 16, ww is 12. With width 100 and height 60 the points are (94,59), (88,44)
        // and (73,44), and the tip (94,59) is repeated to close the polygon.
        int ww = this.arcWidth * 3 / 4;
        poly.addPoint(width - ww / 2, height - 1);
        poly.addPoint(width - ww, height - this.anchorHeight - 1);
        poly.addPoint(width - ww - this.anchorHeight, height - this.anchorHeight - 1);
        poly.addPoint(width - ww / 2, height - 1);
        g.setColor(back);
        g.fillPolygon(poly);
        g.setColor(fore);
        // Only the two sides meeting at the tip are outlined; the top side along the body's edge
        // is left undrawn.
        g.drawLine(poly.xpoints[0], poly.ypoints[0], poly.xpoints[1], poly.ypoints[1]);
        g.drawLine(poly.xpoints[0], poly.ypoints[0], poly.xpoints[2], poly.ypoints[2]);
    }
    
    /**
     * Notifies the listener and fades this balloon out of its parent.
     */
    public void dispose() {
        
        Container parent = getParent();
        // A balloon that was never added, or was already removed, neither notifies the listener
        // nor fades.
        if (parent == null) {
            return;
        }

        if (this.popupMenuListener != null) {
            PopupMenuEvent ev = new PopupMenuEvent(this);
            // The listener hears about the hide before the fade-out starts.
            this.popupMenuListener.popupMenuWillBecomeInvisible(ev);
        }
        
        // Uses the same two arguments as fadeIn.
        FadeUtil.fadeOutAndRemove(this, 20, 10);
    }

    /**
     * Getter method
     * @return The alpha.
     */
    @Override
    public float getAlpha() {
        return this.alpha;
    }

    /**
     * Setter method.
     * @param alpha The alpha to set.
     */
    @Override
    public void setAlpha(float alpha) {
        
        /*
         * Adjusting to range 0.0 to 1.0:
         */
        if (alpha < 0) {
            // Out-of-range values are clamped, so -0.2 becomes 0 and 1.5 becomes 1.
            alpha = 0;
        }
        if (alpha > 1) {
            alpha = 1;
        }
            
        this.alpha = alpha;
        
        /*
         * Applying the alpha value to the fadeable children:
         */
        Component[] comps = getComponents();
        int c = 0;
        for (c = 0; c < comps.length; c++) {
            Component comp = comps[c];
            // Only direct children that implement Fadeable receive the alpha; deeper descendants
            // depend on those children passing it on.
            if (comp instanceof Fadeable) {
                ((Fadeable)comp).setAlpha(alpha);
            }
        }
    }

    /**
     * Getter method
     * @return The moveable.
     */
    public boolean isMoveable() {
        return this.moveable;
    }

    /**
     * Setter method.
     * @param moveable The moveable to set.
     */
    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    /**
     * Getter method
     * @return The popupMenuListener.
     */
    public PopupMenuListener getPopupMenuListener() {
        return this.popupMenuListener;
    }

    /**
     * Setter method.
     * @param popupMenuListener The popupMenuListener to set.
     */
    public void setPopupMenuListener(PopupMenuListener popupMenuListener) {
        this.popupMenuListener = popupMenuListener;
    }

    /**
     * Fades-in this balloon.
     *
     */
    public void fadeIn() {
        FadeUtil.fadeIn(this, 20, 10);

        // Auto-dispose feature:
        if (this.autoDisposeDelay > 0) {
            // The delay counts from the moment fadeIn is called, not from when the fade ends. A
            // zero or negative delay starts no timer.
            Timer disposeTimer = new Timer(this.autoDisposeDelay, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            // Single shot: dispose runs once per fadeIn call.
            disposeTimer.setRepeats(false);
            disposeTimer.start();
        }
    }

    /**
     * Getter method
     * @return The autoDisposeDelay.
     */
    public int getAutoDisposeDelay() {
        return this.autoDisposeDelay;
    }

    /**
     * Setter method.
     * @param autoDisposeDelay The autoDisposeDelay to set.
     */
    public void setAutoDisposeDelay(int autoDisposeDelay) {
        // Takes effect only at the next fadeIn call.
        this.autoDisposeDelay = autoDisposeDelay;
    }
}
