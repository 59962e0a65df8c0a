/*
 * Checks that DefaultLookAndFeelType builds a look and feel instance from a class name given as a
 * string, here CDE/Motif.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.LookAndFeel;

import org.junit.jupiter.api.Test;

class DefaultLookAndFeelTypeTest {

    @Test
    void createsTheMotifLookAndFeelFromItsClassName() throws Exception {
        DefaultLookAndFeelType type = new DefaultLookAndFeelType();
        type.setLookAndFeelClassName("com.sun.java.swing.plaf.motif.MotifLookAndFeel");

        // Only the first style is used, so the check does not rest on how many styles there are.
        LookAndFeel laf = type.getLookAndFeel(type.getStyleAt(0));

        assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", laf.getClass().getName());
        assertEquals("CDE/Motif", laf.getName());
    }
}
