/*
 * Presents a modal dialog in which a LookAndFeelChooser, previewing a SwingTestPanel, sits above a
 * right-aligned row of Apply, Okay and Cancel buttons, and applies the chosen look and feel
 * through LookAndFeelManager. The static getInstance builds one shared dialog under a hidden frame
 * and registers it with the manager, so the dialog itself is redrawn when a new look is applied.
 * Construction runs initialize, which builds the component tree through lazy getters, wires one
 * shared listener to the three buttons and then installs the preview. Each button click reaches
 * its action through a connEtoC method that logs any failure instead of passing it on.
 */
package com.dravivik.util.swing;

import com.dravivik.util.Tools;
import com.dravivik.util.swing.icons.Resources;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;

/**
 * Modal dialog for picking and applying a look and feel. Buttons from left to right are Apply,
 * Okay and Cancel.
 */
public class LookAndFeelDialog extends JDialog
{

    private static final long serialVersionUID = 3893457439411679904L;

    /**
     * Shared dialog, created on the first getInstance call and kept afterwards; disposing it on
     * Okay or Cancel does not clear this field, so later calls return the same dialog.
     */
    private static LookAndFeelDialog instance = null;

    /**
     * One listener instance serves all three buttons; initConnections adds it to each of them.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    /**
     * Each component field stays null until its getter first builds it; every later getter call
     * returns the cached component.
     */
    private JButton ivjJButtonOkay = null;

    private JButton ivjJButtonApply = null;

    private JButton ivjJButtonCancel = null;

    private JPanel ivjJDialogContentPane = null;

    private JPanel ivjJPanel1 = null;

    private LookAndFeelChooser ivjLookAndFeelChooser1 = null;

    private JPanel ivjJPanel2 = null;

    private static final Logger logger = Logger.getLogger(LookAndFeelDialog.class.getName());

    /**
     * Dispatches by comparing the event source with each button by identity, which works because
     * every getter returns the same cached button once built. The three checks are independent,
     * but a click has a single source, so at most one action runs per event.
     */
    class IvjEventHandler implements ActionListener
    {
        @Override
        public void actionPerformed(final ActionEvent e)
        {
            if (e.getSource() == LookAndFeelDialog.this.getJButtonApply())
            {
                LookAndFeelDialog.this.connEtoC1(e);
            }
            if (e.getSource() == LookAndFeelDialog.this.getJButtonOkay())
            {
                LookAndFeelDialog.this.connEtoC2(e);
            }
            if (e.getSource() == LookAndFeelDialog.this.getJButtonCancel())
            {
                LookAndFeelDialog.this.connEtoC3(e);
            }
        }
    }

    /**
     * Every constructor ends in initialize, so the component tree, listeners and preview exist
     * before the dialog is returned.
     */
    public LookAndFeelDialog()
    {
        super();
        this.initialize();
    }

    public LookAndFeelDialog(final Dialog owner)
    {
        super(owner);
        this.initialize();
    }

    public LookAndFeelDialog(final Frame owner)
    {
        super(owner);
        this.initialize();
    }

    private void action_Apply() throws Exception
    {
        // If the chooser yields null, LookAndFeelManager.setLookAndFeel returns without changing
        // anything.
        final LookAndFeel laf = this.getLookAndFeelChooser1().getLookAndFeel();
        logger.fine("Applying LookAndFeel: " + laf);
        // The manager installs the look and feel in UIManager and then refreshes every registered
        // component, including this dialog when it came from getInstance.
        LookAndFeelManager.getInstance().setLookAndFeel(laf);
    }

    private void action_Cancel()
    {
        // With DISPOSE_ON_CLOSE, closing the window frame has the same effect as Cancel; disposing
        // frees native resources but keeps the components, so a later showLookAndFeelDialog packs
        // and shows the same dialog again.
        this.dispose();
    }

    private void action_Okay() throws Exception
    {
        // If applying throws, dispose is never reached, so the dialog stays open and connEtoC2
        // logs the failure.
        this.action_Apply();
        this.dispose();
    }

    /**
     * Each connEtoC method wraps one action and routes any Throwable to handleException, so a
     * failure does not propagate out of the listener; the event argument is not read.
     */
    private void connEtoC1(final ActionEvent event)
    {
        try
        {
            this.action_Apply();
        }
        catch (final Throwable ivjExc)
        {
            this.handleException(ivjExc);
        }
    }

    private void connEtoC2(final ActionEvent event)
    {
        try
        {
            this.action_Okay();
        }
        catch (final Throwable ivjExc)
        {
            this.handleException(ivjExc);
        }
    }

    private void connEtoC3(final ActionEvent event)
    {
        try
        {
            this.action_Cancel();
        }
        catch (final Throwable ivjExc)
        {
            this.handleException(ivjExc);
        }
    }

    /**
     * Same wrapping for the preview setup that initialize runs as its last step.
     */
    private void connEtoC4()
    {
        try
        {
            this.lookAndFeelDialog_Initialize();
        }
        catch (final Throwable ivjExc)
        {
            this.handleException(ivjExc);
        }
    }

    public static LookAndFeelDialog getInstance()
    {
        if (null == instance)
        {
            // Never-shown frame that owns the dialog and carries its icon.
            final JFrame f = new JFrame();
            try
            {
                // A failure to load the icon is only logged, so the dialog is still built.
                f.setIconImage(AbstractLookAndFeelStyle.createImage(f, LookAndFeelDialog.class, Resources.LAFCHOOSER_GIF));
            }
            catch (final Exception t)
            {
                logger.log(Level.SEVERE, t.getMessage(), t);
            }

            logger.fine("Creating LookAndFeelDialog..");
            instance = new LookAndFeelDialog(f);

            logger.fine("Config LookAndFeelDialog..");
            instance.setTitle("Look & Feel");
            // Modal, so showLookAndFeelDialog blocks its caller until the dialog is closed.
            instance.setModal(true);
            final LookAndFeelManager lafManager = LookAndFeelManager.getInstance();

            if (null != lafManager)
            {
                // Registration lets a look and feel applied from this dialog redraw the dialog
                // itself.
                lafManager.registerComponent(instance);
            }
        }

        return instance;
    }

    /**
     * Builds the Okay button once; the margins of 2 and 4 pixels keep icon and text close to the
     * border. Any failure is logged and swallowed, so the getter returns whatever had been
     * assigned, possibly null.
     */
    private JButton getJButtonOkay()
    {
        if (null == this.ivjJButtonOkay)
        {
            try
            {
                this.ivjJButtonOkay = new JButton();
                this.ivjJButtonOkay.setName("JButton");
                this.ivjJButtonOkay.setIcon(new ImageIcon(this.getClass().getResource(
                    Resources.MATCHINGMAPPING_GIF)));

                this.ivjJButtonOkay.setText("Okay");
                this.ivjJButtonOkay.setMargin(new Insets(2, 4, 2, 4));
            }
            catch (final Throwable ivjExc)
            {
                this.handleException(ivjExc);
            }
        }

        return this.ivjJButtonOkay;
    }

    /**
     * Same lazy pattern as getJButtonOkay, for the button placed first in the row.
     */
    private JButton getJButtonApply()
    {
        if (null == this.ivjJButtonApply)
        {
            try
            {
                this.ivjJButtonApply = new JButton();
                this.ivjJButtonApply.setName("JButton1");
                this.ivjJButtonApply
                    .setIcon(new ImageIcon(this.getClass().getResource(Resources.OKAY_GIF)));

                this.ivjJButtonApply.setText("Apply");
                this.ivjJButtonApply.setMargin(new Insets(2, 4, 2, 4));
            }
            catch (final Throwable ivjExc)
            {
                this.handleException(ivjExc);
            }
        }

        return this.ivjJButtonApply;
    }

    /**
     * Same lazy pattern as getJButtonOkay, for the rightmost button.
     */
    private JButton getJButtonCancel()
    {
        if (null == this.ivjJButtonCancel)
        {
            try
            {
                this.ivjJButtonCancel = new JButton();
                this.ivjJButtonCancel.setName("JButton2");
                this.ivjJButtonCancel
                    .setIcon(new ImageIcon(this.getClass().getResource(Resources.CANCEL_GIF)));

                this.ivjJButtonCancel.setText("Cancel");
                this.ivjJButtonCancel.setMargin(new Insets(2, 4, 2, 4));
            }
            catch (final Throwable ivjExc)
            {
                this.handleException(ivjExc);
            }
        }

        return this.ivjJButtonCancel;
    }

    /**
     * Lays the chooser in row 0 and the button strip in row 1 of a GridBagLayout. The chooser has
     * weight 1 on both axes and fill BOTH, so it takes all space the window gains on resize; the
     * strip has weighty 0, so it keeps its preferred height and stretches only horizontally.
     */
    private JPanel getJDialogContentPane()
    {
        if (null == this.ivjJDialogContentPane)
        {
            try
            {
                this.ivjJDialogContentPane = new JPanel();
                this.ivjJDialogContentPane.setName("JDialogContentPane");
                this.ivjJDialogContentPane.setLayout(new GridBagLayout());

                final GridBagConstraints constraintsLookAndFeelChooser1 = new GridBagConstraints();
                constraintsLookAndFeelChooser1.gridx = 0;
                constraintsLookAndFeelChooser1.gridy = 0;
                constraintsLookAndFeelChooser1.fill = GridBagConstraints.BOTH;
                constraintsLookAndFeelChooser1.weightx = 1.0d;
                constraintsLookAndFeelChooser1.weighty = 1.0d;
                // The field is already assigned, so this nested getter call returns it rather than
                // building a second panel.
                this.getJDialogContentPane().add(this.getLookAndFeelChooser1(), constraintsLookAndFeelChooser1);

                final GridBagConstraints constraintsJPanel2 = new GridBagConstraints();
                constraintsJPanel2.gridx = 0;
                constraintsJPanel2.gridy = 1;
                constraintsJPanel2.fill = GridBagConstraints.BOTH;
                constraintsJPanel2.weightx = 1.0d;
                // Four pixels of space separate the chooser from the buttons below it.
                constraintsJPanel2.insets = new Insets(4, 0, 0, 0);
                this.getJDialogContentPane().add(this.getJPanel2(), constraintsJPanel2);
            }
            catch (final Throwable ivjExc)
            {
                this.handleException(ivjExc);
            }
        }
        return this.ivjJDialogContentPane;
    }

    /**
     * Places the three buttons in columns 0 to 2 of one row, each with a 4-pixel inset on every
     * side, giving the visible order Apply, Okay, Cancel; the panel is non-opaque so its parent's
     * background shows through.
     */
    private JPanel getJPanel1()
    {
        if (null == this.ivjJPanel1)
        {
            try
            {
                this.ivjJPanel1 = new JPanel();
                this.ivjJPanel1.setName("JPanel1");
                this.ivjJPanel1.setOpaque(false);
                this.ivjJPanel1.setLayout(new GridBagLayout());

                final GridBagConstraints constraintsJButtonApply = new GridBagConstraints();
                constraintsJButtonApply.gridx = 0;
                constraintsJButtonApply.gridy = 0;
                constraintsJButtonApply.insets = new Insets(4, 4, 4, 4);
                this.getJPanel1().add(this.getJButtonApply(), constraintsJButtonApply);

                final GridBagConstraints constraintsJButtonOkay = new GridBagConstraints();
                constraintsJButtonOkay.gridx = 1;
                constraintsJButtonOkay.gridy = 0;
                constraintsJButtonOkay.insets = new Insets(4, 4, 4, 4);
                this.getJPanel1().add(this.getJButtonOkay(), constraintsJButtonOkay);

                final GridBagConstraints constraintsJButtonCancel = new GridBagConstraints();
                constraintsJButtonCancel.gridx = 2;
                constraintsJButtonCancel.gridy = 0;
                constraintsJButtonCancel.insets = new Insets(4, 4, 4, 4);
                this.getJPanel1().add(this.getJButtonCancel(), constraintsJButtonCancel);
            }
            catch (final Throwable ivjExc)
            {
                this.handleException(ivjExc);
            }
        }
        return this.ivjJPanel1;
    }

    /**
     * Lets the button row be pushed right: with weightx 1 the single cell spans the full width,
     * and anchor EAST places the row, at its preferred size, against the right edge.
     */
    private JPanel getJPanel2()
    {
        if (null == this.ivjJPanel2)
        {
            try
            {
                this.ivjJPanel2 = new JPanel();
                this.ivjJPanel2.setName("JPanel2");
                this.ivjJPanel2.setOpaque(false);
                this.ivjJPanel2.setLayout(new GridBagLayout());

                final GridBagConstraints constraintsJPanel1 = new GridBagConstraints();
                constraintsJPanel1.gridx = 0;
                constraintsJPanel1.gridy = 0;
                constraintsJPanel1.anchor = GridBagConstraints.EAST;
                constraintsJPanel1.weightx = 1.0d;
                this.getJPanel2().add(this.getJPanel1(), constraintsJPanel1);
            }
            catch (final Throwable ivjExc)
            {
                this.handleException(ivjExc);
            }
        }
        return this.ivjJPanel2;
    }

    /**
     * Builds the chooser once; lookAndFeelDialog_Initialize attaches its preview later.
     */
    private LookAndFeelChooser getLookAndFeelChooser1()
    {
        if (null == this.ivjLookAndFeelChooser1)
        {
            try
            {
                this.ivjLookAndFeelChooser1 = new LookAndFeelChooser();
                this.ivjLookAndFeelChooser1.setName("LookAndFeelChooser1");
            }
            catch (final Throwable ivjExc)
            {
                this.handleException(ivjExc);
            }
        }
        return this.ivjLookAndFeelChooser1;
    }

    /**
     * Logs a banner at FINE and the throwable with its stack trace at SEVERE, then returns, so
     * each caller carries on after the failure.
     */
    private void handleException(final Throwable exception)
    {

        logger.fine("--------- UNCAUGHT EXCEPTION ---------");

        logger.log(Level.SEVERE, exception.getMessage(), exception);
    }

    /**
     * Calling the getters here also builds any button not yet created, so every button receives
     * the shared listener exactly once per call.
     */
    private void initConnections() throws Exception
    {
        this.getJButtonApply().addActionListener(this.ivjEventHandler);
        this.getJButtonOkay().addActionListener(this.ivjEventHandler);
        this.getJButtonCancel().addActionListener(this.ivjEventHandler);
    }

    /**
     * Order matters: the content pane getter builds the whole tree, including the chooser that
     * connEtoC4 configures, before listeners are attached and the preview is set.
     */
    private void initialize()
    {

        try
        {
            this.setName("LookAndFeelDialog");
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // showLookAndFeelDialog calls pack, which replaces this size with the preferred size
            // of the layout.
            this.setSize(413, 399);
            this.setContentPane(this.getJDialogContentPane());

            this.initConnections();
            this.connEtoC4();
        }
        catch (final Throwable ivjExc)
        {
            this.handleException(ivjExc);
        }
    }

    private void lookAndFeelDialog_Initialize()
    {

        // Non-opaque so the chooser's background shows behind the sample components.
        final SwingTestPanel preview = new SwingTestPanel();
        preview.setOpaque(false);

        logger.fine("init.setPreview: " + preview);

        // The chooser receives both a ready preview instance and its class.
        this.getLookAndFeelChooser1().setPreviewComponent(preview);
        this.getLookAndFeelChooser1().setPreviewComponentClass(preview.getClass());

        logger.fine("init.setPreview: OK");
    }

    public static void main(final java.lang.String[] args)
    {
        try
        {

            // Blocks here, because the dialog is modal, until it is closed by a button or the
            // window frame.
            LookAndFeelDialog.getInstance().showLookAndFeelDialog();
            // The hidden owner frame stays displayable, so the demo ends its process here.
            System.exit(0);
        }
        catch (final Throwable exception)
        {
            System.err.println("Exception occurred in main() of javax.swing.JDialog");
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }

    /**
     * Not synchronized: the event thread locks this dialog while it lays out and paints it, so
     * holding its monitor across pack or the modal setVisible deadlocks.
     */
    public void showLookAndFeelDialog()
    {

        // Sizes the dialog to its preferred layout first, so centering uses the final size.
        pack();

        Tools.centerWindow(this);

        setVisible(true);
    }
}
