/*
 * Shows a panel where the user picks a look-and-feel type and then one of its styles, both drawn
 * from LookAndFeelManager, and previews the chosen look and feel as a still image. Choosing a type
 * refills the style box and picks its last style. A style change resolves a LookAndFeel and hands
 * it to setLookAndFeel, which starts a thread whose only job is to call refreshPreview.
 * refreshPreview goes back to the event thread, swaps the global UIManager look and feel, builds
 * sample components, paints them into an offscreen image and restores the previous look and feel.
 * The combo indices are used directly as indices into the manager's type array and into each
 * type's styles, so both boxes must be filled in that array's order.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * An Bean which displays a list of Look&Feels and a preview of
 * the given Componentdata.
 *
 */
public class LookAndFeelChooser extends javax.swing.JPanel
{
    private static final long serialVersionUID = 3095750458908670075L;

    private JLabel ivjJLabel = null;

    private JLabel ivjJLabel1 = null;

    private javax.swing.JPanel ivjJPanelPreview = null;

    private JPanel ivjJPanel1 = null;

    /**
     * Last look and feel passed to setLookAndFeel; refreshPreview reads it and does nothing while
     * it is null.
     */
    private LookAndFeel lookAndFeel;

    /**
     * One listener instance serves both combo boxes; it tells them apart by comparing the event
     * source with the lazily created boxes.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    private JComboBox ivjJComboBoxStyle = null;

    private JComboBox ivjJComboBoxType = null;

    private Component previewComponent;

    /**
     * Cache for the reflective lookup in paintComponent, filled on first call so getDeclaredMethod
     * and setAccessible run once per chooser.
     */
    private Method paintComponentMethod;

    /**
     * Only stored and returned by its accessor; no other method in this class reads it.
     */
    private Class previewComponentClass;

    /**
     * Panel that paints its children into a fixed Graphics, so components
     * such as JInternalFrame can be rendered offscreen.
     */
    public static class PreviewPane extends JPanel
    {
        private static final long serialVersionUID = 735087335560908841L;

        /**
         * Graphics handed out by getGraphics instead of the screen's, so code asking this pane for
         * a Graphics draws into the caller's target, such as an offscreen image.
         */
        private Graphics graphics;

        public PreviewPane(Graphics graphics)
        {
            // Double buffering is turned off so painting goes straight to the given Graphics
            // rather than through a Swing back buffer.
            setDoubleBuffered(false);
            this.graphics = graphics;
        }

        public Graphics getGraphics()
        {
            return graphics;
        }

        /**
         * Paints this pane's own background, then each child at its bounds by shifting the origin
         * by the child's x and y and shifting it back, so later children are not offset by earlier
         * ones.
         */
        public void paint(Graphics g)
        {
            paintComponent(g);
            Component[] comps = getComponents();
            for (int c = 0; c < comps.length; c++)
            {
                Rectangle r = comps[c].getBounds();
                g.translate(r.x, r.y);
                comps[c].paint(g);
                g.translate(-r.x, -r.y);
            }
        }
    }

    /**
     * ItemListener implementation
     */
    class IvjEventHandler implements java.awt.event.ItemListener
    {
        /**
         * Swing delivers an item event both for the entry being deselected and for the one being
         * selected, so one change in a box can run its handler twice; each handler re-reads the
         * current selection, so the repeated run does the same work again.
         */
        public void itemStateChanged(java.awt.event.ItemEvent e)
        {
            if (e.getSource() == LookAndFeelChooser.this.getJComboBoxType())
                connEtoC2(e);
            if (e.getSource() == LookAndFeelChooser.this.getJComboBoxStyle())
                connEtoC3(e);
        };
    };

    private static final Logger logger = Logger.getLogger(LookAndFeelChooser.class.getName());

    public LookAndFeelChooser()
    {
        super();
        // Builds the layout, wires listeners and fills the type box; a failure anywhere in it is
        // logged, not thrown, so the constructor always returns.
        initialize();
    }

    /**
     * connEtoC1:  (LookAndFeelChooser.initialize() --> LookAndFeelChooser.lookAndFeelChooser_Initialize()V)
     */
    private void connEtoC1()
    {
        // The connEtoC wrappers catch every Throwable and log it, so an error while filling the
        // boxes or in a listener never leaves this panel or the event dispatch.
        try
        {
            this.lookAndFeelChooser_Initialize();
        } catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoC2:  (JComboBoxType.item.itemStateChanged(java.awt.event.ItemEvent) --> LookAndFeelChooser.jComboBoxType_ItemStateChanged()V)
     * @param arg1	ItemEventObject to get the action command from.
     */
    private void connEtoC2(ItemEvent arg1)
    {
        try
        {
            this.jComboBoxType_ItemStateChanged();
        } catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * connEtoC3:  (JComboBoxStyle.item.itemStateChanged(java.awt.event.ItemEvent) --> LookAndFeelChooser.jComboBoxStyle_ItemStateChanged()V)
     * @param arg1	ItemEventObject to get the action command from.
     */
    private void connEtoC3(ItemEvent arg1)
    {
        try
        {
            this.jComboBoxStyle_ItemStateChanged();
        } catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    protected javax.swing.JInternalFrame createPreviewFrame()
    {
        javax.swing.JInternalFrame preview = new javax.swing.JInternalFrame();
        preview.setTitle("Preview");
        preview.setOpaque(true);
        preview.setClosable(false);
        preview.setIconifiable(true);
        preview.setMaximizable(true);
        preview.setResizable(true);
        preview.setBounds(0, 0, 200, 200);
        try
        {
            // Maximizing can be vetoed; the exception is swallowed, and the frame then keeps its
            // 200x200 bounds.
            preview.setMaximum(true);
        } catch (Exception ex)
        {}
        return preview;
    }

    /**
     * Return the JComboBoxStyle property value.
     * @return JComboBox Acces to sub-componentes
     */
    private JComboBox getJComboBoxStyle()
    {
        // Created on first call and reused after that, so every caller, including the listener's
        // source check, gets the same combo box instance.
        if (ivjJComboBoxStyle == null)
        {
            try
            {
                ivjJComboBoxStyle = new javax.swing.JComboBox();
                ivjJComboBoxStyle.setName("JComboBoxStyle");
                ivjJComboBoxStyle.setOpaque(false);
            } catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjJComboBoxStyle;
    }

    /**
     * Return the JComboBoxType property value.
     * @return JComboBox Acces to sub-componentes
     */
    private JComboBox getJComboBoxType()
    {
        if (ivjJComboBoxType == null)
        {
            try
            {
                ivjJComboBoxType = new javax.swing.JComboBox();
                ivjJComboBoxType.setName("JComboBoxType");
                ivjJComboBoxType.setOpaque(false);
            } catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjJComboBoxType;
    }

    /**
     * Return the JLabel property value.
     * @return JLabel Acces to sub-componentes
     */
    private JLabel getJLabel()
    {
        if (ivjJLabel == null)
        {
            try
            {
                ivjJLabel = new javax.swing.JLabel();
                ivjJLabel.setName("JLabel");
                ivjJLabel.setText("Style:");
                ivjJLabel.setForeground(java.awt.Color.black);
            } catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjJLabel;
    }

    /**
     * Return the JLabel1 property value.
     * @return JLabel Acces to sub-componentes
     */
    private JLabel getJLabel1()
    {
        if (ivjJLabel1 == null)
        {
            try
            {
                ivjJLabel1 = new javax.swing.JLabel();
                ivjJLabel1.setName("JLabel1");
                ivjJLabel1.setText("Type:");
                ivjJLabel1.setForeground(java.awt.Color.black);
            } catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjJLabel1;
    }

    /**
     * Return the JPanel1 property value.
     * @return JPanel Acces to sub-componentes
     */
    private JPanel getJPanel1()
    {
        if (ivjJPanel1 == null)
        {
            try
            {
                ivjJPanel1 = new JPanel();
                ivjJPanel1.setName("JPanel1");
                ivjJPanel1.setOpaque(false);
                ivjJPanel1.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Look & Feel", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, null, null));
                ivjJPanel1.setLayout(new java.awt.GridBagLayout());

                java.awt.GridBagConstraints constraintsJLabel1 = new GridBagConstraints();
                constraintsJLabel1.gridx = 0;
                constraintsJLabel1.gridy = 0;
                constraintsJLabel1.anchor = GridBagConstraints.WEST;
                constraintsJLabel1.insets = new Insets(4, 4, 4, 4);
                // Calling the getter here returns the field just assigned, because it is no longer
                // null, so this does not recurse.
                getJPanel1().add(getJLabel1(), constraintsJLabel1);

                java.awt.GridBagConstraints constraintsJLabel = new GridBagConstraints();
                constraintsJLabel.gridx = 0;
                constraintsJLabel.gridy = 1;
                constraintsJLabel.anchor = GridBagConstraints.WEST;
                constraintsJLabel.insets = new Insets(4, 4, 4, 4);
                getJPanel1().add(getJLabel(), constraintsJLabel);

                java.awt.GridBagConstraints constraintsJComboBoxType = new GridBagConstraints();
                constraintsJComboBoxType.gridx = 1;
                constraintsJComboBoxType.gridy = 0;
                // Only the combo column has weightx, so extra width goes to the boxes while the
                // labels keep their preferred width.
                constraintsJComboBoxType.fill = GridBagConstraints.HORIZONTAL;
                constraintsJComboBoxType.weightx = 1.0;
                constraintsJComboBoxType.insets = new Insets(4, 4, 4, 4);
                getJPanel1().add(getJComboBoxType(), constraintsJComboBoxType);

                java.awt.GridBagConstraints constraintsJComboBoxStyle = new GridBagConstraints();
                constraintsJComboBoxStyle.gridx = 1;
                constraintsJComboBoxStyle.gridy = 1;
                constraintsJComboBoxStyle.fill = GridBagConstraints.HORIZONTAL;
                constraintsJComboBoxStyle.weightx = 1.0;
                constraintsJComboBoxStyle.insets = new Insets(4, 4, 4, 4);
                getJPanel1().add(getJComboBoxStyle(), constraintsJComboBoxStyle);
            } catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjJPanel1;
    }

    /**
     * Return the JPanelPreview property value.
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJPanelPreview()
    {
        if (ivjJPanelPreview == null)
        {
            try
            {
                ivjJPanelPreview = new javax.swing.JPanel();
                ivjJPanelPreview.setName("JPanelPreview");
                ivjJPanelPreview.setOpaque(false);
                ivjJPanelPreview.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Preview", TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, null, null));
                // A default GridLayout has a single cell, so the one preview component added by
                // setPreviewComponent fills the whole bordered area.
                ivjJPanelPreview.setLayout(new GridLayout());
            } catch (java.lang.Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjJPanelPreview;
    }

    /**
     * Returns the LookAndFeel which component properties are to be used
     * for the preview.
     * @return the current LookAndFeel
     */
    public LookAndFeel getLookAndFeel()
    {
        return lookAndFeel;
    }

    /**
     * Return the PreviewComponent property value.
     * @return java.awt.Component
     */
    public java.awt.Component getPreviewComponent()
    {
        return previewComponent;
    }

    /**
     * Gets the previewComponentClass.
     * @return previewComponentClass The previewComponentClass
     */
    public Class getPreviewComponentClass()
    {
        return this.previewComponentClass;
    }

    /**
     * handle the exception.
     * @param	exception	The exception to handle
     */
    private void handleException(Throwable exception)
    {
        // The header goes to FINE and the exception with its stack trace to SEVERE, so at default
        // logging levels only the second line appears.
        logger.fine("--------- UNCAUGHT EXCEPTION ---------");
        logger.log(Level.SEVERE, exception.getMessage(), exception);
    }

    /**
     * Initialize connections.
     * @throws	Exception	While initializing it may thrown an exeption.
     */
    private void initConnections() throws java.lang.Exception
    {
        // Must run before connEtoC1 in initialize, so the listener is already in place when the
        // type box is first filled.
        getJComboBoxType().addItemListener(ivjEventHandler);
        getJComboBoxStyle().addItemListener(ivjEventHandler);
    }

    /**
     * Initialize class.
     */
    private void initialize()
    {
        try
        {
            setName("LookAndFeelChooser");
            setLayout(new java.awt.GridBagLayout());
            // Initial size only; main copies it onto its frame, while inside another layout the
            // preferred size decides.
            setSize(486, 331);

            java.awt.GridBagConstraints constraintsJPanelPreview = new GridBagConstraints();
            constraintsJPanelPreview.gridx = 0;
            constraintsJPanelPreview.gridy = 1;
            constraintsJPanelPreview.fill = GridBagConstraints.BOTH;
            constraintsJPanelPreview.weightx = 1.0;
            // Only the preview row gets vertical weight, so the selector panel keeps its height
            // and the preview takes all extra space.
            constraintsJPanelPreview.weighty = 1.0;
            constraintsJPanelPreview.insets = new Insets(4, 4, 4, 4);
            add(getJPanelPreview(), constraintsJPanelPreview);

            java.awt.GridBagConstraints constraintsJPanel1 = new GridBagConstraints();
            constraintsJPanel1.gridx = 0;
            constraintsJPanel1.gridy = 0;
            constraintsJPanel1.fill = GridBagConstraints.BOTH;
            constraintsJPanel1.weightx = 1.0;
            // The bottom inset is 0 because the preview row below adds its own 4-pixel top inset.
            constraintsJPanel1.insets = new Insets(4, 4, 0, 4);
            add(getJPanel1(), constraintsJPanel1);
            initConnections();
            // Filling the type box here makes the first added name become the selection, which
            // fires the type listener and chains into the style refresh and the first preview.
            connEtoC1();
        } catch (java.lang.Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    private void jComboBoxStyle_ItemStateChanged()
    {
        try
        {
            // The selected type index is used directly in the manager's array, so the array must
            // be in the same order as refreshLookAndFeels filled the box.
            final LookAndFeelType[] types = LookAndFeelManager.getInstance().getLookAndFeelTypes();
            int sel = getJComboBoxType().getSelectedIndex();
            if (sel >= 0)
            {
                LookAndFeelType type = types[sel];
                LookAndFeelStyle style = null;
                sel = getJComboBoxStyle().getSelectedIndex();
                // An index of -1 appears while the style box is being cleared; the style then
                // stays null and nothing is previewed.
                if (sel >= 0)
                {
                    style = type.getStyleAt(sel);
                }
                if (style != null)
                {
                    final LookAndFeel laf = type.getLookAndFeel(style);
                    if (laf != null)
                    {
                        logger.fine("Style: " + style.getName());
                        // Deferred to a later event-thread turn, so the preview work starts after
                        // the current item event has finished being handled.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                LookAndFeelChooser.this.setLookAndFeel(laf);
                            }
                        });
                    }
                }
            }
        } catch (Exception e)
        {
            handleException(e);
        }
    }

    private void jComboBoxType_ItemStateChanged()
    {
        // The style box is refilled first so the style handler reads styles of the newly selected
        // type and not of the previous one.
        refreshStyles();
        jComboBoxStyle_ItemStateChanged();
    }

    private void lookAndFeelChooser_Initialize()
    {
        refreshLookAndFeels();
    }

    /**
     * Starts the application.
     * @param args	an array of command-line arguments
     */
    public static void main(String[] args)
    {
        try
        {
            javax.swing.JFrame frame = new javax.swing.JFrame();
            LookAndFeelChooser aLookAndFeelChooser;
            aLookAndFeelChooser = new LookAndFeelChooser();
            frame.setContentPane(aLookAndFeelChooser);
            // The frame first takes the panel's 486x331 size; once it is shown its insets are
            // known and are added below, so the content area keeps the panel's size, e.g. insets
            // 30,8,8,8 give 502x369.
            frame.setSize(aLookAndFeelChooser.getSize());
            frame.addWindowListener(new java.awt.event.WindowAdapter()
            {
                public void windowClosing(java.awt.event.WindowEvent e)
                {
                    System.exit(0);
                };
            });
            frame.setVisible(true);
            java.awt.Insets insets = frame.getInsets();
            frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
            frame.setVisible(true);
        } catch (Throwable exception)
        {
            System.err.println("Exception occurred in main() of javax.swing.JPanel");
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }

    /**
     * Refreshes the types combo box
     */
    public void refreshLookAndFeels()
    {
        final LookAndFeelType[] types = LookAndFeelManager.getInstance().getLookAndFeelTypes();

        // Clearing the box fires deselect events, which the type handler turns into a style
        // refresh with no type selected, leaving the style box empty.
        if (getJComboBoxType().getItemCount() > 0)
        {
            getJComboBoxType().removeAllItems();
        }

        if (types != null)
        {
            for (int c = 0; c < types.length; c++)
            {
                // The first name added to the empty box becomes its selection, which fires the
                // type listener and refreshes the styles for it.
                getJComboBoxType().addItem(types[c].getName());
            }
        }
    }

    /**
     * Refresh the preview to the current LookAndFeel.
     */
    public void refreshPreview()
    {
        final LookAndFeel selectedLAF = getLookAndFeel();
        // Without a stored look and feel there is nothing to render and no task is queued.
        if (selectedLAF == null)
            return;

        // The UIManager swap and all component work run on the event dispatch thread, even though
        // setLookAndFeel calls this from its own worker thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // save the old laf
                LookAndFeel currentLAF = UIManager.getLookAndFeel();
                // The outer finally puts back the saved look and feel even when creating, setting
                // or painting the preview fails, so the global UI setting changes only during this
                // run.
                try
                {
                    try
                    {
                        logger.fine("LookAndFeel: " + selectedLAF);

                        // Use the classloader the LAF was loaded with

                        ClassLoader loader = selectedLAF.getClass().getClassLoader();
                        logger.fine("ClassLoader: " + loader);

                        LookAndFeel previewLAF = selectedLAF;

                        // A look and feel loaded by a loader other than the system one is wrapped,
                        // and its defaults get the "ClassLoader" entry, which UIDefaults uses to
                        // load UI delegate classes, so delegates come from the same loader as the
                        // look and feel.
                        if (loader != null && loader != ClassLoader.getSystemClassLoader())
                        {
                            previewLAF = new LookAndFeelWrapper(selectedLAF, loader);
                            UIDefaults def = previewLAF.getDefaults();
                            def.put("ClassLoader", loader);
                            logger.info("ClassLoader2: " + previewLAF.getDefaults().get("ClassLoader"));
                            logger.info("ClassLoader3: " + def.get("ClassLoader"));
                        }

                        // create the graphics

                        int width = 380;
                        int height = 250;

                        // A TYPE_INT_RGB image starts with all pixels black; the preview is fixed
                        // at 380x250 pixels whatever the panel's size.
                        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                        Graphics ig = image.getGraphics();
                        logger.fine("Buffered-Graphics: " + System.identityHashCode(ig));

                        try
                        {
                            // Components made after this call take their UI delegates from the
                            // preview look and feel, so every sample widget below must be created
                            // after it.
                            UIManager.setLookAndFeel(previewLAF);

                            PreviewPane pan = new PreviewPane(ig);
                            pan.setDoubleBuffered(false);
                            pan.setBounds(0, 0, width, height);
                            // With 2 rows and 7 children, GridLayout uses (7+2-1)/2 = 4 columns,
                            // giving cells of 95x125 in the 380x250 pane; validate applies this
                            // layout, which replaces the setBounds values given to each child.
                            pan.setLayout(new GridLayout(2, 2));

                            // create some comps to display

                            JLabel lab = new JLabel("Label");
                            lab.setBounds(20, 20, 100, 20);
                            lab.setVerticalTextPosition(SwingConstants.TOP);
                            pan.add(lab);

                            JCheckBox check = new JCheckBox("Checkbox");
                            check.setSelected(true);
                            check.setOpaque(false);
                            check.setBounds(20, 50, 100, 20);
                            pan.add(check);

                            JButton but = new JButton("Button");
                            but.setOpaque(false);
                            but.setBounds(20, 80, 100, 25);
                            pan.add(but);

                            JTree tree = new JTree();
                            tree.setOpaque(false);
                            tree.setBounds(20, 120, 100, 100);
                            pan.add(tree);
                            JScrollPane scroll1 = new JScrollPane();
                            scroll1.setBounds(150, 20, 150, 100);
                            scroll1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
                            scroll1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

                            pan.add(scroll1);

                            JList list1 = new JList();
                            DefaultListModel listModel1 = new DefaultListModel();
                            listModel1.addElement("red");
                            listModel1.addElement("green");
                            listModel1.addElement("blue");
                            list1.setModel(listModel1);
                            list1.setBounds(152, 22, 150, 100);
                            list1.setOpaque(false);
                            pan.add(list1);

                            JInternalFrame intFrame = new JInternalFrame("View");
                            intFrame.setVisible(true);
                            intFrame.setBounds(150, 140, 150, 100);
                            intFrame.setOpaque(false);
                            pan.add(intFrame);

                            // paint into the image
                            pan.validate();

                            // The helper container is made under the preview look and feel too;
                            // SwingUtilities.paintComponent paints pan through it into the image
                            // without pan being shown on screen.
                            JPanel dummy = new JPanel();
                            dummy.setDoubleBuffered(false);
                            dummy.updateUI();
                            javax.swing.SwingUtilities.paintComponent(ig, pan, dummy, pan.getBounds());
                        } finally
                        {
                            // Runs even if painting failed, so the preview area still gets a label
                            // with whatever was drawn into the image before the failure.
                            JLabel label = new JLabel();
                            label.setIcon(new ImageIcon(image));
                            // The image keeps its pixels after the look and feel is restored, so
                            // the preview does not change when the application's own look and feel
                            // is put back.
                            setPreviewComponent(label);
                            ig.dispose();
                        }
                    } catch (Throwable e)
                    {
                        logger.fine("Error setting look and feel: " + selectedLAF);
                        logger.log(Level.SEVERE, e.getMessage(), e);
                    }
                } finally
                {
                    try
                    {
                        // Restores the look and feel saved at the start of this run; a failure
                        // here is only logged.
                        UIManager.setLookAndFeel(currentLAF);
                    } catch (Exception ex)
                    {
                        logger.fine("Error restoring look and feel: " + currentLAF);
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
            }
        });
    }

    /**
     * Refreshes the styles combo box
     */
    public void refreshStyles()
    {
        // Clearing fires deselect events into the style handler, which ignores them because no
        // style index is selected.
        if (getJComboBoxStyle().getItemCount() > 0)
        {
            getJComboBoxStyle().removeAllItems();
        }
        final LookAndFeelType[] types = LookAndFeelManager.getInstance().getLookAndFeelTypes();
        final int i = getJComboBoxType().getSelectedIndex();
        // A type index of -1, such as while the type box is being cleared, leaves the style box
        // empty.
        final LookAndFeelType type = i < 0 ? null : types[i];

        if (type != null)
        {
            int styleCount = type.getStyleCount();
            for (int c = 0; c < styleCount; c++)
            {
                getJComboBoxStyle().addItem(type.getStyleAt(c).getName());
            }
            if (styleCount > 0)
            {
                // The last style becomes the default, e.g. with 3 styles index 2 is selected,
                // which fires the style listener and starts a preview.
                getJComboBoxStyle().setSelectedIndex(styleCount - 1);
            }
        }
    }

    /**
     * Sets the current LookAndFeel to get the componets properties
     * from when generating the preview.
     * @param newLookAndFeel the new LookAndFeel
     */

    public synchronized void setLookAndFeel(final LookAndFeel newLookAndFeel)
    {
        // newLookAndFeel must be non-null, since its class loader is read two lines below.
        lookAndFeel = newLookAndFeel;
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                refreshPreview();
            }
        });
        // The worker thread runs with the look and feel's own class loader as its context loader,
        // then only queues refreshPreview's work on the event thread.
        thread.setContextClassLoader(newLookAndFeel.getClass().getClassLoader());
        thread.start();
    }

    /**
     * Sets the PreviewComponent with the new value.
     * @param newPreviewComponent java.awt.Component
     */
    public synchronized void setPreviewComponent(java.awt.Component newPreviewComponent)
    {
        previewComponent = newPreviewComponent;

        // The preview area holds exactly one component; the old one is removed before the new one
        // is added, then validate and repaint show it.
        getJPanelPreview().removeAll();
        getJPanelPreview().add(newPreviewComponent);
        getJPanelPreview().validate();
        getJPanelPreview().repaint();
    }

    /**
     * Sets the previewComponentClass.
     * @param previewComponentClass The previewComponentClass to set
     */
    public void setPreviewComponentClass(Class previewComponentClass)
    {
        this.previewComponentClass = previewComponentClass;
    }

    protected void setDoubleBuffered(Component comp, boolean doubleBuffered)
    {
        // Sets the flag on a Swing component, then walks every child of any container, so the
        // whole tree below comp gets the same setting.
        if (comp instanceof JComponent)
        {
            ((JComponent) comp).setDoubleBuffered(doubleBuffered);
        }

        if (comp instanceof Container)
        {
            Container cont = (Container) comp;
            Component[] comps = cont.getComponents();
            for (int c = 0; c < comps.length; c++)
            {
                setDoubleBuffered(comps[c], doubleBuffered);
            }
        }
    }

    protected void paintComponent(JComponent comp, Graphics g) throws Exception
    {
        if (paintComponentMethod == null)
        {
            paintComponentMethod = JComponent.class.getDeclaredMethod("paintComponent", new Class[]
            {Graphics.class});
            paintComponentMethod.setAccessible(true);
        }
        // Paints comp with paint, then walks its JComponent children and paints each one again
        // through this method, recursing down the tree with the origin shifted to the child's
        // position.
        comp.paint(g);

        Component[] children = comp.getComponents();
        for (int c = 0; c < children.length; c++)
        {
            // An exception from one child is logged and the loop goes on, so the remaining
            // siblings are still painted.
            try
            {
                if (children[c] instanceof JComponent)
                {
                    JComponent jc = (JComponent) children[c];

                    int x = jc.getX();
                    int y = jc.getY();

                    g.translate(x, y);
                    paintComponent(jc, g);
                    g.translate(-x, -y);
                }
            } catch (Exception e)
            {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    //
    // Some convenience methods
    //

    /**
     * Gets the selected LookAndFeelType.
     * @return the selected LookAndFeelType
     */

    public LookAndFeelType getSelectedLookAndFeelType()
    {
        int index = getJComboBoxType().getSelectedIndex();
        if (index < 0)
            return null;
        LookAndFeelType types[] = LookAndFeelManager.getInstance().getLookAndFeelTypes();
        // As in the handlers, the combo index is used directly in the manager's array, so the two
        // must be in the same order.
        return types[index];
    }

    /**
     * Gets the selected LookAndFeelStyle
     * @return the selected LookAndFeelStyle
     */
    public LookAndFeelStyle getSelectedLookAndFeelStyle()
    {
        LookAndFeelType type = getSelectedLookAndFeelType();
        if (type == null)
            return null;
        // A style is returned only when both boxes have a selection; otherwise null.
        int index = getJComboBoxStyle().getSelectedIndex();
        if (index < 0)
            return null;
        return type.getStyleAt(index);
    }

    /**
     * Selects the specified type and style by finding it in the JComboBoxes
     * @param lafStyle the style, can be null
     * @param lafType the type, can be null
     */
    public void setSelectedLookAndFeel(LookAndFeelType lafType, LookAndFeelStyle lafStyle)
    {
        if (lafType == null)
            return;

        String typeName = lafType.getName();
        // Selection is by display name; the type is set first because its event refills the style
        // box, which must hold this type's styles before the style name can be matched.
        getJComboBoxType().setSelectedItem(typeName);

        if (lafStyle != null)
        {
            String styleName = lafStyle.getName();
            // If no entry in the style box matches this name, the style box keeps its current
            // selection, normally the last style chosen by refreshStyles.
            getJComboBoxStyle().setSelectedItem(styleName);
        }
    }

}
