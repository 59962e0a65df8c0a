/*
 * Paints components off screen into ARGB images and checks single pixels. It covers
 * BackgroundPanel's solid, tiled and stretched backgrounds, AbstractCellRenderer's background,
 * selection tint and focus border, and the transparent list and tree renderers. It also checks
 * that BorderUtil shares one border per button kind, and it tests AbstractCellRenderer's type
 * predicates. No window is shown: paint calls each component's paint method directly on an image
 * graphics.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

class PaintingTest {

    /**
     * Sizes the component and paints it into a fresh, fully transparent image. The Src composite
     * makes each drawn pixel replace the image pixel instead of blending with it, so a translucent
     * colour reads back exactly as set and untouched pixels stay 0.
     */
    private static BufferedImage paint(Component c, int w, int h) {
        c.setSize(w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.Src);
        c.paint(g);
        g.dispose();
        return image;
    }

    /**
     * Builds a one-pixel-high image with one column per colour; for example image(red, green) is 2
     * by 1.
     */
    private static BufferedImage image(Color... columns) {
        BufferedImage image = new BufferedImage(columns.length, 1, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < columns.length; x++) {
            image.setRGB(x, 0, columns[x].getRGB());
        }
        return image;
    }

    @Test
    void backgroundPanelPaintsItsPaintOrStretchedImage() {
        BackgroundPanel panel = new BackgroundPanel();
        panel.setBackgroundPaint(Color.blue);
        assertEquals(Color.blue.getRGB(), paint(panel, 8, 8).getRGB(4, 4));

        // A 2-by-1 anchor at the origin repeats red then green along every row, so even x is red
        // and odd x is green: (4,3) is red and (5,3) is green.
        panel.setBackgroundPaint(new TexturePaint(image(Color.red, Color.green), new Rectangle(0, 0, 2, 1)));
        BufferedImage textured = paint(panel, 8, 8);
        assertEquals(Color.red.getRGB(), textured.getRGB(4, 3));
        assertEquals(Color.green.getRGB(), textured.getRGB(5, 3));

        // Stretching the 2-by-1 image over 8 by 8 gives each source column 4 pixels, with x 0 to 3
        // red and x 4 to 7 green on any row, so (3,7) and (4,0) sit on either side of the split.
        panel.setBackgroundImage(image(Color.red, Color.green));
        BufferedImage stretched = paint(panel, 8, 8);
        assertEquals(Color.red.getRGB(), stretched.getRGB(3, 7));
        assertEquals(Color.green.getRGB(), stretched.getRGB(4, 0));

        panel.setCustomBackgroundEnabled(false);
        // With the custom background off, nothing is painted, so the pixel stays fully transparent
        // 0.
        assertEquals(0, paint(panel, 8, 8).getRGB(4, 4));
    }

    @Test
    void cellRendererPaintsBackgroundSelectionAndFocus() {
        // AbstractCellRenderer is abstract, so an empty anonymous subclass is enough to paint it.
        AbstractCellRenderer cell = new AbstractCellRenderer() {
        };
        cell.setCellBackground(Color.red);
        assertEquals(Color.red.getRGB(), paint(cell, 10, 10).getRGB(5, 5));

        cell.setSelected(true);
        BufferedImage selected = paint(cell, 10, 10);
        // The selection colour is translucent with alpha 0.7, kept exactly by the Src composite;
        // the corner matching the centre shows the tint fills the cell to its edge.
        assertEquals(new Color(0.4f, 0.7f, 1f, 0.7f).getRGB(), selected.getRGB(5, 5));
        assertEquals(selected.getRGB(5, 5), selected.getRGB(0, 0));

        cell.setFocus(true);
        BufferedImage focused = paint(cell, 10, 10);
        // Black at two opposite corners and an unchanged centre show the focus mark is an outline
        // drawn over the selection fill.
        assertEquals(Color.black.getRGB(), focused.getRGB(0, 0));
        assertEquals(Color.black.getRGB(), focused.getRGB(9, 9));
        assertEquals(selected.getRGB(5, 5), focused.getRGB(5, 5));
    }

    @Test
    void typeHelpersKnowPrimitivesAndWrappers() {
        assertTrue(AbstractCellRenderer.isNumberType(int.class));
        assertTrue(AbstractCellRenderer.isNumberType(Double.class));
        // BigDecimal is a Number but is not accepted, so only the primitives and their wrappers
        // count as number types.
        assertFalse(AbstractCellRenderer.isNumberType(BigDecimal.class));
        assertTrue(AbstractCellRenderer.isBooleanType(boolean.class));
        assertFalse(AbstractCellRenderer.isBooleanType(String.class));
        assertTrue(AbstractCellRenderer.isCharacterType(Character.class));
        assertFalse(AbstractCellRenderer.isCharacterType(int.class));
    }

    @Test
    void transparentRenderersTintOnlyTheSelection() {
        TransListCellRenderer list = new TransListCellRenderer();
        JList<String> jlist = new JList<String>(new String[] {"a"});
        Component plain = list.getListCellRendererComponent(jlist, "a", 0, false, false);
        assertFalse(plain.isOpaque());
        // The unsigned shift by 24 extracts the alpha byte, and 0 means the unselected cell
        // painted nothing.
        assertEquals(0, paint(plain, 6, 6).getRGB(3, 3) >>> 24);
        Component selected = list.getListCellRendererComponent(jlist, "a", 0, true, false);
        assertTrue(selected.isOpaque());
        assertEquals(new Color(255, 255, 200, 100), selected.getBackground());

        TransTreeCellRenderer tree = new TransTreeCellRenderer();
        JTree jtree = new JTree();
        tree.getTreeCellRendererComponent(jtree, "a", true, false, true, 0, false);
        assertFalse(tree.isOpaque());
        assertEquals(new Color(255, 255, 200, 100), tree.getBackgroundSelectionColor());
        // The tree renderer gets a translucent yellow for selection and a fully transparent colour
        // otherwise.
        assertEquals(new Color(0, 0, 0, 0), tree.getBackgroundNonSelectionColor());
    }

    @Test
    void buttonsShareOneBorderPerKind() {
        JButton one = new JButton("1"), two = new JButton("2");
        JToggleButton toggle = new JToggleButton("t");

        BorderUtil.setCompoundJButtonBorder(one);
        BorderUtil.setCompoundJButtonBorder(two);
        BorderUtil.setCompoundJToggleButtonBorder(toggle);

        // One border object is shared between the two JButtons, while the toggle button gets a
        // different one; border painting is off and margins are zero for both kinds.
        assertSame(one.getBorder(), two.getBorder());
        assertNotSame(one.getBorder(), toggle.getBorder());
        assertFalse(one.isBorderPainted());
        assertFalse(toggle.isBorderPainted());
        assertEquals(new Insets(0, 0, 0, 0), two.getMargin());
        assertEquals(new Insets(0, 0, 0, 0), toggle.getMargin());
    }
}
