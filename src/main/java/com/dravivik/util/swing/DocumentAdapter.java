package com.dravivik.util.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A DocumentListener that hands every kind of change to {@link #handle(DocumentEvent)}.
 */
public abstract class DocumentAdapter implements DocumentListener {

    @Override
    public void insertUpdate(DocumentEvent e) {
        handle(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        handle(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        handle(e);
    }

    /**
     * Called for each change of the document.
     */
    protected abstract void handle(DocumentEvent e);
}
