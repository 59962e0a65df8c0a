package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;

/**
 * A custom class for rendering table cells.
 * It is intended to be overridden by customized cell renderers intended for use
 * inside JTable Components.
 *
 */
public abstract class AbstractCellRenderer extends JComponent {

    private static final long serialVersionUID = -4020641611303483866L;
    
    
    private boolean selected = false;
    private boolean focus = false;
    private Paint cellBackground = null;
    /**
     * The selection paint is partly transparent (alpha 0.7), so it blends with whatever the
     * graphics already holds under the cell.
     */
    private Paint cellSelectionBackground = new Color(0.4f, 0.7f, 1f, 0.7f);
    private Color cellFocusColor = Color.black;
    
    /**
     * Getter method
     * @return The cellBackground.
     */
    public Paint getCellBackground() {
        return this.cellBackground;
    }

    
    /**
     * Getter method
     * @return The cellFocusColor.
     */
    public Color getCellFocusColor() {
        return this.cellFocusColor;
    }

    
    /**
     * Getter method
     * @return The cellSelectionBackground.
     */
    public Paint getCellSelectionBackground() {
        return this.cellSelectionBackground;
    }

    /**
     * Says if the given type is a Boolean type
     * @param type - the type.
     * @return True if it is, false otherwise.
     */
    public static boolean isBooleanType(Class type) {    
        // Both the boxed and the primitive form match, since a column class may be reported either
        // way.
        return type == Boolean.class || type == boolean.class;
    }
    
    /**
     * Says if the given type is a Character type
     * @param type - the type.
     * @return True if it is, false otherwise.
     */
    public static boolean isCharacterType(Class type) {    
        return type == Character.class || type == char.class;
    }

    /**
     * Getter method
     * @return True if the cell has the focus.
     */
    public boolean isFocus() {
        return this.focus;
    }

    /**
     * Says if the given type is a Number type
     * @param type - the type.
     * @return True if it is, false otherwise.
     */
    public static boolean isNumberType(Class type) {    
        // Only the six primitive numeric types and their wrappers count. Other Number subclasses,
        // such as BigDecimal, give false.
        return (type == Byte.class || type == byte.class) ||
               (type == Short.class || type == short.class) ||
               (type == Integer.class || type == int.class) ||
               (type == Long.class || type == long.class) ||
               (type == Double.class || type == double.class) ||
               (type == Float.class || type == float.class);               
    }
    
    /**
     * Getter method
     * @return True if the cell is selected.
     */
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Paints the background of the cell.
     * @param g - the Graphics object.
     */
    protected void paintCellBackground(Graphics g) {
        
        // The cast assumes a Java2D Graphics, which Swing supplies during painting.
        Graphics2D g2d = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        
        Paint paint = getCellBackground();
        
        // A selected cell uses the selection paint instead of the cell background. If that paint
        // is null, nothing is filled, even when a cell background is set.
        if (isSelected()) {
            paint = getCellSelectionBackground();
        }
                
        if (paint != null) {
            g2d.setPaint(paint);
            g2d.fillRect(0, 0, w, h);
        }
                
        if (isFocus()) {
            paint = getCellFocusColor();
            if (paint != null) {    
                g2d.setPaint(paint);
                // Width and height are reduced by one because drawRect covers w + 1 by h + 1
                // pixels. A 50x20 cell gets its outline on pixels 0..49 and 0..19.
                g2d.drawRect(0, 0, w - 1, h - 1);
            }
        }        
    }
    
    /**
     * Paints the cell in case it has focus.
     * @param g
     */
    protected void paintCellFocus(Graphics g) {
        if (isFocus()) {
            Graphics2D g2d = (Graphics2D) g;
            int w = getWidth();
            int h = getHeight();

            Paint paint = getCellFocusColor();
            if (paint != null) {    
                g2d.setPaint(paint);
                g2d.drawRect(0, 0, w - 1, h - 1);
            }
        }        
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {
        
        // paint background here
        paintCellBackground(g);
        // The background goes first, then the default painting, then the focus outline, so the
        // outline stays on top.
        super.paintComponent(g);
        // paint focus here
        paintCellFocus(g);
    }
    
    /**
     * Setter method
     * @param newCellBackground The cellBackground to set.
     */
    public void setCellBackground(Paint newCellBackground) {
        this.cellBackground = newCellBackground;
    }
    
    /**
     * Setter method
     * @param newCellFocusColor The cellFocusColor to set.
     */
    public void setCellFocusColor(Color newCellFocusColor) {
        this.cellFocusColor = newCellFocusColor;
    }
    
    /**
     * Setter method
     * @param newCellSelectionBackground The cellSelectionBackground to set.
     */
    public void setCellSelectionBackground(Paint newCellSelectionBackground) {
        this.cellSelectionBackground = newCellSelectionBackground;
    }
    
    /**
     * Setter method
     * @param newFocus The focus to set.
     */
    public void setFocus(boolean newFocus) {
        this.focus = newFocus;
    }
    
    /**
     * Setter method
     * @param newSelected The selected to set.
     */
    public void setSelected(boolean newSelected) {
        this.selected = newSelected;
    }
}
