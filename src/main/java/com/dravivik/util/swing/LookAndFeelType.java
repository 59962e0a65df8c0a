/*
 * Describes a family of styles, reached by position through getStyleCount and getStyleAt, and
 * builds the LookAndFeel for a chosen style.
 */
package com.dravivik.util.swing;

import javax.swing.Icon;
import javax.swing.LookAndFeel;

public interface LookAndFeelType
{
    Icon getIcon();

    LookAndFeel getLookAndFeel(final LookAndFeelStyle style) throws Exception;

    String getName();

    LookAndFeelStyle getStyleAt(int pos);

    int getStyleCount();

    String getTooltip();
}
