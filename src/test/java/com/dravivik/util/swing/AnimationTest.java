/*
 * Covers three animation pieces: AnimatedComponent showing its components one after another on a
 * timer until a repeat count runs out or it is stopped, FadeUtil moving a FadeablePanel's alpha to
 * 1 or 0 and optionally removing it, and a FadeablePanel painting itself and its children at its
 * alpha. The animation cases read the order of frames from a list filled by a container listener
 * on the AnimatedComponent.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;

class AnimationTest {

    @Test
    void animatedComponentCyclesUntilTheRepeatCountAndResets() throws Exception {
        JLabel a = new JLabel("a"), b = new JLabel("b"), c = new JLabel("c");
        AnimatedComponent animated = new AnimatedComponent();
        List<Component> shown = new ArrayList<Component>();
        Ui.run(() -> {
            animated.setAnimatedComponents(new Component[] {a, b, c});
            // The listener is added after the components are set, so the first frame, a, is not
            // recorded and the list starts at b.
            animated.addContainerListener(new ContainerAdapter() {
                public void componentAdded(ContainerEvent e) {
                    shown.add(e.getChild());
                }
            });
            animated.setDelay(5);
            // With three components and a repeat count of 2, the recorded frames are two full
            // passes, b, c, a, b, c, a; only the first six entries are compared, so any later
            // addition stays out of the check.
            animated.setRepeatCount(2);
            animated.setAnimating(true);
        });

        Ui.waitFor("the timer to stop", () -> !animated.getTimer().isRunning());

        assertEquals(Arrays.asList(b, c, a, b, c, a), shown.subList(0, 6));
        // Once the timer has stopped, the index is back at 0 and a is child 0 again.
        assertEquals(0, animated.getIndex());
        assertSame(a, animated.getComponent(0));
    }

    @Test
    void negativeRepeatCountRunsUntilStopped() throws Exception {
        AnimatedComponent animated = new AnimatedComponent();
        List<Component> shown = new ArrayList<Component>();
        JLabel a = new JLabel("a"), b = new JLabel("b");
        Ui.run(() -> {
            animated.setAnimatedComponents(new Component[] {a, b});
            animated.addContainerListener(new ContainerAdapter() {
                public void componentAdded(ContainerEvent e) {
                    shown.add(e.getChild());
                }
            });
            animated.setDelay(2);
            animated.setRepeatCount(-1);
            animated.setAnimating(true);
        });
        // With two components, more than 12 additions means more than six passes.
        Ui.waitFor("many cycles", () -> shown.size() > 12);
        assertTrue(Ui.edt(animated.getTimer()::isRunning));

        Ui.run(() -> animated.setAnimating(false));

        assertFalse(animated.getTimer().isRunning());
        // Stopping by hand resets the index and the shown component as running out of repeats
        // does.
        assertEquals(0, animated.getIndex());
        assertSame(a, animated.getComponent(0));
    }

    @Test
    void fadesEndAtTheirAlphaAndFadeOutAndRemoveRemoves() throws Exception {
        JPanel parent = new JPanel();
        FadeablePanel panel = new FadeablePanel();
        parent.add(panel);

        Ui.run(() -> FadeUtil.fadeIn(panel, 4, 5));
        // The alpha is compared within 1e-5 because float steps need not land exactly on 1 or 0.
        Ui.waitFor("faded in", () -> Math.abs(panel.getAlpha() - 1f) < 1e-5);
        Ui.run(() -> FadeUtil.fadeOut(panel, 4, 5));
        Ui.waitFor("faded out", () -> Math.abs(panel.getAlpha()) < 1e-5);
        // fadeOut keeps the panel in its parent; only fadeOutAndRemove below takes it out.
        assertSame(parent, panel.getParent());

        // The alpha goes back to 1 so the removing fade starts from fully visible.
        Ui.run(() -> panel.setAlpha(1f));
        Ui.run(() -> FadeUtil.fadeOutAndRemove(panel, 3, 5));
        Ui.waitFor("removed", () -> panel.getParent() == null);
        assertEquals(0f, panel.getAlpha(), 1e-5);
    }

    @Test
    void fadedPanelPaintsWithScaledAlphaAndRestoresColours() throws Exception {
        FadeablePanel panel = new FadeablePanel();
        panel.setLayout(null);
        panel.setBackground(Color.red);
        JLabel child = new JLabel("child");
        child.setOpaque(true);
        child.setBackground(Color.blue);
        child.setBounds(10, 10, 10, 10);
        panel.add(child);
        // A fadeable panel inside fades its own children: once, not again by the outer panel.
        FadeablePanel inner = new FadeablePanel();
        inner.setLayout(null);
        JLabel grandchild = new JLabel("grandchild");
        grandchild.setOpaque(true);
        grandchild.setBackground(Color.green);
        grandchild.setBounds(0, 0, 5, 5);
        inner.add(grandchild);
        inner.setBounds(20, 20, 10, 10);
        panel.add(inner);
        panel.setSize(30, 30);
        panel.setAlpha(0.5f);
        BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Src writes each painted pixel with its alpha instead of blending it over the transparent
        // image, so the alpha read back is the alpha painted.
        g.setComposite(java.awt.AlphaComposite.Src);

        panel.paint(g);

        // At alpha 0.5 each colour's alpha is 255 × 0.5 = 127.5, kept as 127: red at (2,2) is the
        // panel, blue at (15,15) the child at 10..20, green at (22,22) the grandchild at 20..25;
        // green at 127 rather than about 63 shows it was faded once.
        assertEquals(new Color(255, 0, 0, 127).getRGB(), image.getRGB(2, 2));
        assertEquals(new Color(0, 0, 255, 127).getRGB(), image.getRGB(15, 15));
        assertEquals(new Color(0, 255, 0, 127).getRGB(), image.getRGB(22, 22));
        // The same blue object and a foreground alpha of 255 show the child's colours are as they
        // were before the paint.
        assertSame(Color.blue, child.getBackground());
        assertEquals(255, child.getForeground().getAlpha());

        // On screen, the colour changes of a paint queue no repaint that would paint it again.
        JFrame frame = new JFrame("fade");
        try {
            Ui.run(() -> {
                frame.getContentPane().add(panel);
                frame.setSize(100, 100);
                frame.setVisible(true);
            });
            Ui.settle(frame);
            assertTrue(Ui.edt(() -> {
                panel.paint(image.createGraphics());
                return RepaintManager.currentManager(child).getDirtyRegion(child).isEmpty();
            }));
        } finally {
            Ui.run(frame::dispose);
        }
    }
}
