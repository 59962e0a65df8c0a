/*
 * Keeps one shared registry of LookAndFeelType entries, seeded with one type per installed look
 * and feel, and of components to redraw. Components are held through WeakReferences, so
 * registration does not keep a window alive. setLookAndFeel installs a look and feel in UIManager
 * and then updates each registered component tree, dropping references whose components are gone.
 */
package com.dravivik.util.swing;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookAndFeelManager
{
    private static LookAndFeelManager instance = null;

    /**
     * WeakReference elements, added only by registerComponent.
     */
    private Vector components = new Vector();

    /**
     * LookAndFeelType elements, kept without duplicates by equals.
     */
    private Vector types = new Vector();

    public void addLookAndFeelType(final LookAndFeelType type)
    {
        // Null and entries equal to one already held are ignored, so adding the same type twice
        // keeps one.
        if ((type != null) && !this.types.contains(type))
        {
            this.types.add(type);
        }
    }

    public static LookAndFeelManager getInstance()
    {
        if (null == instance)
        {
            // Assigned before the loop so addLookAndFeelType runs on the new instance.
            instance = new LookAndFeelManager();
            // Each installed look and feel is offered as a type that is its own single style.
            final UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
            for (int i = 0; i < infos.length; i++)
            {
                final DefaultLookAndFeelType type = new DefaultLookAndFeelType();
                type.setName(infos[i].getName());
                type.setLookAndFeelClassName(infos[i].getClassName());
                instance.addLookAndFeelType(type);
            }
        }

        return instance;
    }

    void initMultiLookAndFeel()
    {
    }

    public LookAndFeelType[] getLookAndFeelTypes()
    {
        // Sized to the list, so toArray fills this array; each call returns a new array.
        LookAndFeelType[] rc = new LookAndFeelType[this.types.size()];
        rc = (LookAndFeelType[]) this.types.toArray(rc);

        return rc;
    }

    protected void refreshComponents()
    {
        // Walks with an explicit iterator so cleared references can be removed during the walk.
        final Iterator i = components.iterator();
        while (i.hasNext())
        {
            final WeakReference ref = (WeakReference) i.next();
            if (null != ref)
            {
                final Component c = (Component) ref.get();
                if (null != c)
                {
                    this.refreshComponentsRecursive(c);
                    // Live entry refreshed, so the removal below is skipped.
                    continue;
                }
            }
            i.remove();
        }
    }

    protected void refreshComponentsRecursive(final Component comp)
    {
        if (null != comp)
        {
            SwingUtilities.updateComponentTreeUI(comp);
        }
    }

    // WeakReference compares by identity, so registered components are found via their referent
    private int indexOfComponent(final Component c)
    {
        for (int idx = 0; idx < this.components.size(); idx++)
        {
            final WeakReference ref = (WeakReference) this.components.get(idx);
            if ((null != ref) && (ref.get() == c))
            {
                return idx;
            }
        }
        return -1;
    }

    public void registerComponent(final Component c)
    {
        if (null == c)
        {
            return;
        }

        // Kept only when indexOfComponent finds no reference to the same component, so each
        // component is held at most once.
        final WeakReference ref = new WeakReference(c);
        if (this.indexOfComponent(c) < 0)
        {
            this.components.add(ref);
        }
    }

    public void removeLookAndFeelType(final LookAndFeelType type)
    {
        this.types.remove(type);
    }

    public synchronized void setLookAndFeel(final LookAndFeel laf) throws Exception
    {
        if (null == laf)
        {
            return;
        }

        // If UIManager rejects the look and feel, the exception leaves before any component is
        // refreshed.
        UIManager.setLookAndFeel(laf);

        this.refreshComponents();
    }

    public void unregisterComponent(final Component c)
    {
        if (null == c)
        {
            return;
        }

        final int idx = this.indexOfComponent(c);
        if (idx >= 0)
        {
            // Registration stores a component at most once, so one removal unregisters it.
            this.components.remove(idx);
        }
    }
}
