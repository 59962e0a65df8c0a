/*
 * Describes one selectable style by the icon, name and tooltip shown for it.
 */
package com.dravivik.util.swing;

import javax.swing.Icon;

public interface LookAndFeelStyle
{
    Icon getIcon();

    String getName();

    String getTooltip();
}
