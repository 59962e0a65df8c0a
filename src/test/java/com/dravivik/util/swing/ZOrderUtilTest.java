/*
 * Checks that ZOrderUtil.setComponentZOrder reorders a container's children the way Container's
 * z-order indices work.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ZOrderUtilTest {

    @Test
    void setComponentZOrderMovesTheChildToTheIndex() {
        JPanel panel = new JPanel();
        JLabel a = new JLabel("a"), b = new JLabel("b"), c = new JLabel("c");
        panel.add(a);
        panel.add(b);
        panel.add(c);

        // Moving c from index 2 to 0 shifts a and b up one place, giving the order c, a, b.
        ZOrderUtil.setComponentZOrder(panel, c, 0);

        assertSame(c, panel.getComponent(0));
        assertSame(a, panel.getComponent(1));
        assertSame(b, panel.getComponent(2));
    }
}
