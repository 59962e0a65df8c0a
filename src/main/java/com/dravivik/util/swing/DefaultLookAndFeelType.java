/*
 * Describes a look and feel by its class name and creates it on request by loading that class
 * reflectively; the constructor passes the new instance to addStyle.
 */
package com.dravivik.util.swing;

import com.dravivik.util.Tools;

import javax.swing.Icon;
import javax.swing.LookAndFeel;

public class DefaultLookAndFeelType extends AbstractLookAndFeelType {

    private String lookAndFeelClassName;

    public DefaultLookAndFeelType() {
        addStyle(this);
    }

    public LookAndFeel getLookAndFeel(LookAndFeelStyle style) throws Exception {
        // lookAndFeelClassName must be set first, because Class.forName throws on a null or
        // unknown name. The style argument is not used, and any exception goes to the caller.
        Class lafClass = Class.forName(lookAndFeelClassName);
        return (LookAndFeel) Tools.newInstance(lafClass);
    }

    @Override
    public void setIcon(Icon newIcon) {
        super.setIcon(newIcon);
    }

    @Override
    public void setName(String newName) {
        super.setName(newName);
    }

    @Override
    public void setTooltip(String newTooltip) {
        super.setTooltip(newTooltip);
    }

    public String getLookAndFeelClassName() {
        return lookAndFeelClassName;
    }

    public void setLookAndFeelClassName(String lookAndFeelClassName) {
        this.lookAndFeelClassName = lookAndFeelClassName;
    }

}
