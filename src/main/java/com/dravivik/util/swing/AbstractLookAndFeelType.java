package com.dravivik.util.swing;

import java.util.Vector;

/**
 * An abstract class for LookAndFeelType implementations.
 *
 */
public abstract class AbstractLookAndFeelType extends AbstractLookAndFeelStyle implements LookAndFeelType {

    /**
     * Styles to hold.
     */
    private Vector styles = new Vector();

    
    /**
     * Adds a style to this type.
     * @param style
     */
    protected void addStyle(LookAndFeelStyle style) {
        // Appends at the end by inserting at the current count.
        insertStyleAt(style, getStyleCount());
    }

    /* (non-Javadoc)
     * @see com.dravivik.util.swing.LookAndFeelType#getStyleAt(int)
     */
    @Override
    public LookAndFeelStyle getStyleAt(int i) {
        return (LookAndFeelStyle)this.styles.get(i);
    }

    /* (non-Javadoc)
     * @see com.dravivik.util.swing.LookAndFeelType#getStyleCount()
     */
    @Override
    public int getStyleCount() {
        return this.styles.size();
    }
    
    /**
     * Inserts a style to this type at the given index.
     * @param style
     * @param i
     */
    protected void insertStyleAt(LookAndFeelStyle style, int i) {
        // Null styles are ignored and duplicates are kept. The index must lie in 0..count,
        // otherwise Vector throws ArrayIndexOutOfBoundsException.
        if (style != null) {
            this.styles.insertElementAt(style, i);
        }
    }
    
    /**
     * Removes the given style from this type.
     * @param style
     */
    protected void removeStyle(LookAndFeelStyle style) {
        // Removes only the first equal entry. An absent style leaves the list unchanged.
        this.styles.remove(style);
    }
}
