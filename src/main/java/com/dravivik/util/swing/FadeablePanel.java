package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

/**
 * A panel supporting {@link Fadeable} effect.
 */
public class FadeablePanel extends JPanel implements Fadeable {

    private static final long serialVersionUID = 4030415198333492385L;

    /**
     * Internally used to backup the colors for restoring them post-paint.
     */
    protected class Backup {

        /**
         * public constructor
         * @param component
         * @param background
         * @param foreground
         */
        public Backup(Component component,
                Color background,
                Color foreground) {
            super();
            this.component = component;
            this.background = background;
            this.foreground = foreground;
        }

        /**
         * public constructor
         */
        public Backup() {
            super();
        }

        public Component component;
        public Color background;
        public Color foreground;

        /**
         * Restores the colors.
         */
        public void restore() {
            this.component.setBackground(background);
            this.component.setForeground(foreground);
            // The colours changed only for this paint: the repaints that their setters queued
            // would paint again, or unfaded, so they are dropped.
            if (this.component instanceof JComponent) {
                RepaintManager.currentManager(this.component).markCompletelyClean((JComponent) this.component);
            }
        }
    }

    /**
     * Defaults to 0, meaning no faded fill is painted until a positive alpha is set.
     */
    private float alpha;

    /**
     * public constructor
     */
    public FadeablePanel() {
        super();
        // Not opaque, so the UI delegate does not paint the plain background. The faded fill in
        // paintComponent replaces it.
        this.setOpaque(false);
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color back = this.getBackground();
        // The faded background is filled only for a non-null background and a positive alpha. It
        // is drawn before super.paintComponent so the panel's own painting lands on top.
        if (back != null && alpha > 0f) {
            back = FadeUtil.getFadeColor(back, alpha);
            g.setColor(back);
            int w = this.getWidth();
            int h = this.getHeight();
            g.fillRect(0, 0, w, h);
        }
        super.paintComponent(g);
    }

    @Override
    protected void paintChildren(Graphics g) {
        Component[] comps = this.getComponents();
        List backup = new ArrayList();
        for (int c = 0; c < comps.length; c++) {
            Component comp = comps[c];
            fadeComponent(comp, backup);
        }
        // Children paint with faded colors here. The restore loop below then puts back their
        // original colors, so the changes last only for this paint.
        super.paintChildren(g);
        Iterator i = backup.iterator();
        while (i.hasNext()) {
            Backup back = (Backup) i.next();
            back.restore();
        }
    }

    /**
     * Applies the current alpha to the given component and, recursively, to its children.
     * Original colors of non-fadeable components are stored in the backup list.
     */
    protected void fadeComponent(Component comp, List backup) {	
        // Fadeable children receive the alpha and fade themselves, so no backup is kept for them.
        // A FadeablePanel fades its own children too, so only other Fadeables' children are
        // visited below.
        if (comp instanceof Fadeable) {
            // set alpha
            Fadeable fade = (Fadeable) comp;
            fade.setAlpha(alpha);			
            if (comp instanceof FadeablePanel) {
                return;
            }
        } else {
            // save colors
            Color back = comp.getBackground();
            Color fore = comp.getForeground();
            // The original colors are saved before they are replaced. There is one entry for each
            // non-fadeable component at any depth.
            backup.add(new Backup(comp, back, fore));
            // set faded colors
            back = FadeUtil.getFadeColor(back, alpha);
            fore = FadeUtil.getFadeColor(fore, alpha);
            comp.setBackground(back);
            comp.setForeground(fore);
        }
        // child components
        if (comp instanceof Container) {
            Container cont = (Container) comp;
            Component[] comps = cont.getComponents();
            if (comps != null) {
                for (int c = 0; c < comps.length; c++) {
                    fadeComponent(comps[c], backup);
                }
            }
        }
    }

}
