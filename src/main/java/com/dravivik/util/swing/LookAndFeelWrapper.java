/*
 * Wraps another LookAndFeel, forwarding its name, description, support flags and lifecycle calls,
 * while serving a defaults table of its own. getDefaults copies the wrapped defaults into a
 * GUIDefaults that loads UI classes through the class loader given to the constructor and falls
 * back to the wrapped table for keys the copy lacks. Disabled icons are returned unchanged.
 */
package com.dravivik.util.swing;

import java.awt.Component;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.ComponentUI;

public class LookAndFeelWrapper extends LookAndFeel
{
    private LookAndFeel laf;

    private ClassLoader classLoader;

    private static final Logger logger = Logger.getLogger(LookAndFeelWrapper.class.getName());

    public LookAndFeelWrapper(final LookAndFeel laf, final ClassLoader loader)
    {
        super();
        this.laf = laf;
        this.classLoader = loader;
    }

    @Override
    public UIDefaults getDefaults()
    {
        // Each call asks the wrapped look and feel for its defaults and builds a fresh copy from
        // them.
        final UIDefaults def = this.laf.getDefaults();
        final GUIDefaults gui = new GUIDefaults();

        final Iterator i = def.entrySet().iterator();
        while (i.hasNext())
        {
            final Map.Entry me = (Map.Entry) i.next();

            final Object key = me.getKey();
            final Object val = me.getValue();

            // Values are copied as stored, so lazy and active entries are resolved by the copy
            // when first read.
            gui.put(key, val);
        }

        // Stores the wrapped class's own loader under the ClassLoader key; the getUIClass override
        // below ignores any loader passed to it.
        gui.put("ClassLoader", this.laf.getClass().getClassLoader());
        // The texts of its resource bundles are not among the entries.
        gui.wrapped = def;

        return gui;
    }

    @Override
    public String getDescription()
    {
        return this.laf.getDescription();
    }

    @Override
    public Icon getDisabledIcon(final JComponent component, final Icon icon)
    {
        // Returns the same icon, so disabled components show it as is rather than a greyed
        // version.
        return icon;
    }

    @Override
    public Icon getDisabledSelectedIcon(final JComponent component, final Icon icon)
    {
        return icon;
    }

    @Override
    public String getID()
    {
        return this.laf.getID();
    }

    @Override
    public String getName()
    {
        return this.laf.getName();
    }

    @Override
    public boolean getSupportsWindowDecorations()
    {
        return this.laf.getSupportsWindowDecorations();
    }

    @Override
    public void initialize()
    {
        this.laf.initialize();
    }

    @Override
    public boolean isNativeLookAndFeel()
    {
        return this.laf.isNativeLookAndFeel();
    }

    @Override
    public boolean isSupportedLookAndFeel()
    {
        return this.laf.isSupportedLookAndFeel();
    }

    @Override
    public void provideErrorFeedback(final Component component)
    {
        this.laf.provideErrorFeedback(component);
    }

    @Override
    public String toString()
    {
        // Appends the wrapped look and feel's string in brackets after this wrapper's own.
        return super.toString() + "[" + this.laf.toString() + "]";
    }

    @Override
    public void uninitialize()
    {
        this.laf.uninitialize();
    }

    /**
     * Defaults table handed out by getDefaults; each lookup tries the copied entries first.
     */
    protected class GUIDefaults extends UIDefaults
    {
        private static final long serialVersionUID = 2590762377939575203L;

        /**
         * The wrapped look and feel's defaults, asked for what the copied entries lack.
         */
        private UIDefaults wrapped;

        public GUIDefaults()
        {
            super();
        }

        public GUIDefaults(final Object[] keyValueList)
        {
            super(keyValueList);
        }

        @Override
        public Object get(final Object key)
        {
            final Object value = super.get(key);
            // A missing key or stored null falls through to the wrapped table; a resource bundle
            // text, absent from the copied entries, is read from there this way.
            return value != null || this.wrapped == null ? value : this.wrapped.get(key);
        }

        @Override
        public Object get(final Object key, final Locale l)
        {
            final Object value = super.get(key, l);
            return value != null || this.wrapped == null ? value : this.wrapped.get(key, l);
        }

        @Override
        public ComponentUI getUI(final JComponent target)
        {
            return super.getUI(target);
        }

        // UI classes are always resolved through the wrapper's class loader
        @Override
        public Class getUIClass(final String uiClassID, final ClassLoader uiClassLoader)
        {
            return super.getUIClass(uiClassID, LookAndFeelWrapper.this.classLoader);
        }

        @Override
        public Class getUIClass(final String uiClassID)
        {
            return super.getUIClass(uiClassID);
        }

        @Override
        protected void getUIError(final String msg)
        {
            super.getUIError(msg);
        }
    }
}
