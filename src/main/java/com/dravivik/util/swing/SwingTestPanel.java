/*
 * Builds a demo panel with one instance of many common Swing controls laid out on a two-column
 * GridBagLayout grid, so the look and feel, layout and behavior can be checked by eye. Only the
 * no-argument constructor calls initialize, which fetches each control through its private getter
 * and adds it with its own constraints; the other constructors leave the panel empty. Each getter
 * creates its control on first call, caches it in a field and returns the cached object
 * afterwards. Any Throwable raised while building goes to handleException, which discards it. main
 * shows the panel in a frame, and paint draws the panel background and then each child at its own
 * offset.
 */
package com.dravivik.util.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;

/**
 * Swing test panel for manual layout, look&feel and behavior testing.
 */
public class SwingTestPanel extends JPanel {
    /**
     * Fixed serialization version id, so changing the class does not by itself change the id of
     * serialized instances.
     */
    private static final long serialVersionUID = -6750701380777003202L;
    /**
     * Each control field stays null until its getter first runs; only those getters assign them,
     * and initialize is where they are first called.
     */
    private JButton ivjJButton1 = null;
    private JCheckBox ivjJCheckBox1 = null;
    private JLabel ivjJLabel1 = null;
    private JPasswordField ivjJPasswordField1 = null;
    private JProgressBar ivjJProgressBar1 = null;
    private JRadioButton ivjJRadioButton1 = null;
    private JScrollPane ivjJScrollPane1 = null;
    private JScrollPane ivjJScrollPane2 = null;
    private JSlider ivjJSlider1 = null;
    private JTextArea ivjJTextArea1 = null;
    private JTextField ivjJTextField1 = null;
    private JToggleButton ivjJToggleButton1 = null;
    private JTree ivjJTree1 = null;
    /**
     * This field is shown with the text "JButton1", while ivjJButton1 shows "JButton2"; the same
     * swap applies to the toggle buttons, so go by the getter, not the field name, when finding a
     * control on screen.
     */
    private JButton ivjJButton = null;
    private JToggleButton ivjJToggleButton = null;
    private JComboBox ivjJComboBox = null;
    private JComboBox ivjJComboBox1 = null;

    /**
     * Used only by main, to log a failure while building or showing the frame.
     */
    private static final Logger logger = Logger.getLogger(SwingTestPanel.class.getName());

    /**
     * Creates the panel and builds its test components.
     */
    public SwingTestPanel() {
        // JPanel's no-argument constructor installs a FlowLayout, which initialize replaces.
        super();
        // Runs after the panel exists so that setLayout and add work on it.
        initialize();
    }

    /**
     * Creates an empty panel with the given layout.
     *
     * @param layout a {@link java.awt.LayoutManager} object.
     */
    public SwingTestPanel(LayoutManager layout) {
        // Does not call initialize, so the panel has the given layout but no test components.
        super(layout);
    }

    /**
     * Creates an empty panel with the given layout and buffering strategy.
     *
     * @param layout a {@link java.awt.LayoutManager} object.
     * @param isDoubleBuffered a boolean.
     */
    public SwingTestPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * Creates an empty panel with the given buffering strategy.
     *
     * @param isDoubleBuffered a boolean.
     */
    public SwingTestPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /**
     * Return the JButton property value.
     *
     * @return JButton
     */
    private JButton getJButton() {
        // Lazy creation: the first call builds and configures the button, and later calls return
        // the same object. If construction throws, the error is swallowed and the method returns
        // whatever the field holds, possibly null.
        if (ivjJButton == null) {
            try {
                ivjJButton = new JButton();
                // The name lets the control be found by getName, for example by tools that walk
                // the component tree.
                ivjJButton.setName("JButton");
                ivjJButton.setText("JButton1");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButton;
    }

    /**
     * Return the JButton1 property value.
     *
     * @return JButton
     */
    private JButton getJButton1() {
        if (ivjJButton1 == null) {
            try {
                ivjJButton1 = new JButton();
                ivjJButton1.setName("JButton1");
                // With opaque off, the button may leave its background unpainted so the panel
                // shows through; ivjJButton keeps the default, so both looks appear side by side.
                ivjJButton1.setOpaque(false);
                ivjJButton1.setText("JButton2");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJButton1;
    }

    /**
     * Return the JCheckBox1 property value.
     *
     * @return JCheckBox
     */
    private JCheckBox getJCheckBox1() {
        if (ivjJCheckBox1 == null) {
            try {
                ivjJCheckBox1 = new JCheckBox();
                ivjJCheckBox1.setName("JCheckBox1");
                ivjJCheckBox1.setOpaque(false);
                ivjJCheckBox1.setText("JCheckBox1");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJCheckBox1;
    }

    /**
     * Return the JComboBox property value.
     *
     * @return JComboBox
     */
    private JComboBox getJComboBox() {
        if (ivjJComboBox == null) {
            try {
                // The combo box starts with an empty model, so its list has no items.
                ivjJComboBox = new JComboBox<>();
                ivjJComboBox.setName("JComboBox");
                ivjJComboBox.setOpaque(false);
                // Editable, so it shows a text editor and typed text can be entered; ivjJComboBox1
                // is not editable, which lets both styles be compared.
                ivjJComboBox.setEditable(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJComboBox;
    }

    /**
     * Return the JComboBox1 property value.
     *
     * @return JComboBox
     */
    private JComboBox getJComboBox1() {
        if (ivjJComboBox1 == null) {
            try {
                ivjJComboBox1 = new JComboBox<>();
                ivjJComboBox1.setName("JComboBox1");
                ivjJComboBox1.setOpaque(false);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJComboBox1;
    }

    /**
     * Return the JLabel1 property value.
     *
     * @return JLabel
     */
    private JLabel getJLabel1() {
        if (ivjJLabel1 == null) {
            try {
                ivjJLabel1 = new JLabel();
                ivjJLabel1.setName("JLabel1");
                ivjJLabel1.setText("JLabel1");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJLabel1;
    }

    /**
     * Return the JPasswordField1 property value.
     *
     * @return JPasswordField
     */
    private JPasswordField getJPasswordField1() {
        if (ivjJPasswordField1 == null) {
            try {
                ivjJPasswordField1 = new JPasswordField();
                ivjJPasswordField1.setName("JPasswordField1");
                ivjJPasswordField1.setOpaque(false);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJPasswordField1;
    }

    /**
     * Return the JProgressBar1 property value.
     *
     * @return JProgressBar
     */
    private JProgressBar getJProgressBar1() {
        if (ivjJProgressBar1 == null) {
            try {
                ivjJProgressBar1 = new JProgressBar();
                ivjJProgressBar1.setName("JProgressBar1");
                ivjJProgressBar1.setOpaque(false);
                // With the string painted, the bar shows its percentage as text.
                ivjJProgressBar1.setStringPainted(true);
                // With JProgressBar's default range of 0 to 100, the value 40 fills 40 percent of
                // the bar and shows "40%".
                ivjJProgressBar1.setValue(40);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJProgressBar1;
    }

    /**
     * Return the JRadioButton1 property value.
     *
     * @return JRadioButton
     */
    private JRadioButton getJRadioButton1() {
        if (ivjJRadioButton1 == null) {
            try {
                ivjJRadioButton1 = new JRadioButton();
                ivjJRadioButton1.setName("JRadioButton1");
                ivjJRadioButton1.setOpaque(false);
                ivjJRadioButton1.setText("JRadioButton1");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJRadioButton1;
    }

    /**
     * Return the JScrollPane1 property value.
     *
     * @return JScrollPane
     */
    private JScrollPane getJScrollPane1() {
        if (ivjJScrollPane1 == null) {
            try {
                ivjJScrollPane1 = new JScrollPane();
                ivjJScrollPane1.setName("JScrollPane1");
                // The field was already assigned above, so this call returns the same pane rather
                // than building another; assigning after this line would make the getter call
                // itself without end. The tree becomes the scrolled view.
                getJScrollPane1().setViewportView(getJTree1());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJScrollPane1;
    }

    /**
     * Return the JScrollPane2 property value.
     *
     * @return JScrollPane
     */
    private JScrollPane getJScrollPane2() {
        if (ivjJScrollPane2 == null) {
            try {
                ivjJScrollPane2 = new JScrollPane();
                ivjJScrollPane2.setName("JScrollPane2");
                // Same pattern as getJScrollPane1: the field is set first, so the nested getter
                // returns it, and the text area becomes the scrolled view.
                getJScrollPane2().setViewportView(getJTextArea1());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJScrollPane2;
    }

    /**
     * Return the JSlider1 property value.
     *
     * @return JSlider
     */
    private JSlider getJSlider1() {
        if (ivjJSlider1 == null) {
            try {
                ivjJSlider1 = new JSlider();
                ivjJSlider1.setName("JSlider1");
                // The slider keeps JSlider's default range of 0 to 100 with value 50.
                ivjJSlider1.setOpaque(false);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJSlider1;
    }

    /**
     * Return the JTextArea1 property value.
     *
     * @return JTextArea
     */
    private JTextArea getJTextArea1() {
        if (ivjJTextArea1 == null) {
            try {
                ivjJTextArea1 = new JTextArea();
                ivjJTextArea1.setName("JTextArea1");
                ivjJTextArea1.setOpaque(false);
                // Only a starting size; once the area is the viewport's view, the viewport's
                // layout sets its actual size.
                ivjJTextArea1.setBounds(0, 0, 160, 120);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJTextArea1;
    }

    /**
     * Return the JTextField1 property value.
     *
     * @return JTextField
     */
    private JTextField getJTextField1() {
        if (ivjJTextField1 == null) {
            try {
                ivjJTextField1 = new JTextField();
                ivjJTextField1.setName("JTextField1");
                ivjJTextField1.setOpaque(false);
                // Preset text, so the field does not appear empty when shown.
                ivjJTextField1.setText("user");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJTextField1;
    }

    /**
     * Return the JToggleButton property value.
     *
     * @return JToggleButton
     */
    private JToggleButton getJToggleButton() {
        if (ivjJToggleButton == null) {
            try {
                ivjJToggleButton = new JToggleButton();
                ivjJToggleButton.setName("JToggleButton");
                ivjJToggleButton.setOpaque(false);
                ivjJToggleButton.setText("JToggleButton2");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJToggleButton;
    }

    /**
     * Return the JToggleButton1 property value.
     *
     * @return JToggleButton
     */
    private JToggleButton getJToggleButton1() {
        if (ivjJToggleButton1 == null) {
            try {
                ivjJToggleButton1 = new JToggleButton();
                ivjJToggleButton1.setName("JToggleButton1");
                ivjJToggleButton1.setText("JToggleButton1");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJToggleButton1;
    }

    /**
     * Return the JTree1 property value.
     *
     * @return JTree
     */
    private JTree getJTree1() {
        if (ivjJTree1 == null) {
            try {
                // A JTree built with no model shows Swing's built-in sample tree, so there is
                // content to expand and scroll.
                ivjJTree1 = new JTree();
                ivjJTree1.setName("JTree1");
                ivjJTree1.setOpaque(false);
                // As with the text area, the scroll pane's viewport sets the size that takes
                // effect.
                ivjJTree1.setBounds(0, 0, 78, 72);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJTree1;
    }

    /**
     * Called whenever the part throws an exception; exceptions are ignored.
     *
     * @param exception a {@link java.lang.Throwable} object.
     */
    private void handleException(Throwable exception) {
    }

    /**
     * Sets up the panel's layout and adds the test components.
     */
    private void initialize() {
        try {
            setName("SwingTestPanel");
            // The preferred and minimum sizes of 400 by 400 apply when a parent layout sizes this
            // panel; setSize below applies when the panel is used directly.
            setPreferredSize(new Dimension(400, 400));
            // The GridBagLayout must be installed before the adds, because it records each
            // component's constraints as the component is added; a layout that ignores constraints
            // would drop them.
            setLayout(new GridBagLayout());
            // main reads this size with getSize to size its frame, so changing it changes the
            // initial window size.
            setSize(578, 428);
            setMinimumSize(new Dimension(400, 400));

            // The order of adds does not matter; gridx and gridy set each cell. Column 0, rows 0
            // to 7: label, JButton, JButton1, check box, ivjJComboBox1, text field, password
            // field, tree pane. Column 1 leaves row 0 empty, then: ToggleButton1, ToggleButton,
            // radio button, editable combo box, progress bar, slider, text area pane.
            GridBagConstraints constraintsJButton1 = new GridBagConstraints();
            constraintsJButton1.gridx = 0;
            constraintsJButton1.gridy = 2;
            // Four pixels on every side, so neighbouring cells are 8 pixels apart.
            constraintsJButton1.insets = new Insets(4, 4, 4, 4);
            // With no fill and zero weight, the control keeps its preferred size and is centered
            // in its cell, the default anchor.
            add(getJButton1(), constraintsJButton1);

            GridBagConstraints constraintsJLabel1 = new GridBagConstraints();
            constraintsJLabel1.gridx = 0;
            constraintsJLabel1.gridy = 0;
            constraintsJLabel1.insets = new Insets(4, 4, 4, 4);
            add(getJLabel1(), constraintsJLabel1);

            GridBagConstraints constraintsJToggleButton1 = new GridBagConstraints();
            constraintsJToggleButton1.gridx = 1;
            constraintsJToggleButton1.gridy = 1;
            constraintsJToggleButton1.insets = new Insets(4, 4, 4, 4);
            add(getJToggleButton1(), constraintsJToggleButton1);

            GridBagConstraints constraintsJCheckBox1 = new GridBagConstraints();
            constraintsJCheckBox1.gridx = 0;
            constraintsJCheckBox1.gridy = 3;
            constraintsJCheckBox1.insets = new Insets(4, 4, 4, 4);
            add(getJCheckBox1(), constraintsJCheckBox1);

            GridBagConstraints constraintsJRadioButton1 = new GridBagConstraints();
            constraintsJRadioButton1.gridx = 1;
            constraintsJRadioButton1.gridy = 3;
            constraintsJRadioButton1.insets = new Insets(4, 4, 4, 4);
            add(getJRadioButton1(), constraintsJRadioButton1);

            GridBagConstraints constraintsJSlider1 = new GridBagConstraints();
            constraintsJSlider1.gridx = 1;
            constraintsJSlider1.gridy = 6;
            // Fill stretches the slider to its column width. Both columns have weightx 1, so extra
            // width is split evenly: 100 spare pixels give each column 50.
            constraintsJSlider1.fill = GridBagConstraints.HORIZONTAL;
            constraintsJSlider1.weightx = 1.0D;
            constraintsJSlider1.insets = new Insets(4, 4, 4, 4);
            add(getJSlider1(), constraintsJSlider1);

            GridBagConstraints constraintsJScrollPane1 = new GridBagConstraints();
            constraintsJScrollPane1.gridx = 0;
            constraintsJScrollPane1.gridy = 7;
            // Row 7 is the only row with weighty above zero, so it takes all extra height: if the
            // panel is 100 pixels taller than needed, both scroll panes grow by 100 and the rows
            // above keep their size.
            constraintsJScrollPane1.fill = GridBagConstraints.BOTH;
            constraintsJScrollPane1.weightx = 1.0D;
            constraintsJScrollPane1.weighty = 1.0D;
            constraintsJScrollPane1.insets = new Insets(4, 4, 4, 4);
            add(getJScrollPane1(), constraintsJScrollPane1);

            GridBagConstraints constraintsJScrollPane2 = new GridBagConstraints();
            constraintsJScrollPane2.gridx = 1;
            constraintsJScrollPane2.gridy = 7;
            constraintsJScrollPane2.fill = GridBagConstraints.BOTH;
            constraintsJScrollPane2.weightx = 1.0D;
            constraintsJScrollPane2.weighty = 1.0D;
            constraintsJScrollPane2.insets = new Insets(4, 4, 4, 4);
            add(getJScrollPane2(), constraintsJScrollPane2);

            GridBagConstraints constraintsJTextField1 = new GridBagConstraints();
            constraintsJTextField1.gridx = 0;
            constraintsJTextField1.gridy = 5;
            // Horizontal fill with weight 1 makes the text field span its column, matching the
            // slider, combo boxes and progress bar.
            constraintsJTextField1.fill = GridBagConstraints.HORIZONTAL;
            constraintsJTextField1.weightx = 1.0D;
            constraintsJTextField1.insets = new Insets(4, 4, 4, 4);
            add(getJTextField1(), constraintsJTextField1);

            GridBagConstraints constraintsJPasswordField1 = new GridBagConstraints();
            constraintsJPasswordField1.gridx = 0;
            constraintsJPasswordField1.gridy = 6;
            constraintsJPasswordField1.fill = GridBagConstraints.HORIZONTAL;
            constraintsJPasswordField1.weightx = 1.0D;
            constraintsJPasswordField1.insets = new Insets(4, 4, 4, 4);
            add(getJPasswordField1(), constraintsJPasswordField1);

            GridBagConstraints constraintsJProgressBar1 = new GridBagConstraints();
            constraintsJProgressBar1.gridx = 1;
            constraintsJProgressBar1.gridy = 5;
            constraintsJProgressBar1.fill = GridBagConstraints.HORIZONTAL;
            constraintsJProgressBar1.weightx = 1.0D;
            constraintsJProgressBar1.insets = new Insets(4, 4, 4, 4);
            add(getJProgressBar1(), constraintsJProgressBar1);

            GridBagConstraints constraintsJButton = new GridBagConstraints();
            constraintsJButton.gridx = 0;
            constraintsJButton.gridy = 1;
            constraintsJButton.insets = new Insets(4, 4, 4, 4);
            add(getJButton(), constraintsJButton);

            GridBagConstraints constraintsJToggleButton = new GridBagConstraints();
            constraintsJToggleButton.gridx = 1;
            constraintsJToggleButton.gridy = 2;
            constraintsJToggleButton.insets = new Insets(4, 4, 4, 4);
            add(getJToggleButton(), constraintsJToggleButton);

            GridBagConstraints constraintsJComboBox1 = new GridBagConstraints();
            constraintsJComboBox1.gridx = 0;
            constraintsJComboBox1.gridy = 4;
            constraintsJComboBox1.fill = GridBagConstraints.HORIZONTAL;
            constraintsJComboBox1.weightx = 1.0D;
            constraintsJComboBox1.insets = new Insets(4, 4, 4, 4);
            add(getJComboBox1(), constraintsJComboBox1);

            GridBagConstraints constraintsJComboBox = new GridBagConstraints();
            constraintsJComboBox.gridx = 1;
            constraintsJComboBox.gridy = 4;
            constraintsJComboBox.fill = GridBagConstraints.HORIZONTAL;
            constraintsJComboBox.weightx = 1.0D;
            constraintsJComboBox.insets = new Insets(4, 4, 4, 4);
            add(getJComboBox(), constraintsJComboBox);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Shows the panel in a frame; closing the frame exits the program.
     *
     * @param args an array of {@link java.lang.String} objects.
     */
    public static void main(String args[]) {
        try {
            // The frame is created and shown on the calling thread.
            javax.swing.JFrame frame = new javax.swing.JFrame();
            SwingTestPanel aSwingTestPanel;
            aSwingTestPanel = new SwingTestPanel();
            frame.setContentPane(aSwingTestPanel);
            // The frame's outer size is set to the panel size of 578 by 428, which at first
            // includes the window decorations.
            frame.setSize(aSwingTestPanel.getSize());
            // A JFrame's default close only hides the window, so this listener ends the process
            // when the window is closed.
            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                };
            });
            frame.setVisible(true);
            // Decoration insets are only known once the frame is displayable, so they are read
            // after setVisible.
            java.awt.Insets insets = frame.getInsets();
            // Grows the frame by its insets so the content area matches the panel size. For
            // example, with a 30 pixel title bar and 4 pixel borders, 578 by 428 becomes 586 by
            // 462.
            frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
            frame.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of javax.swing.JPanel");
            // Logs the message with the stack trace, after the short note on standard error.
            logger.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param g Graphics
     */
    @Override
    public void paint(Graphics g) {
        // Draws the panel's own background through its UI delegate before any child, so children
        // paint on top.
        paintComponent(g);
        Component[] comps = getComponents();
        for (int c = 0; c < comps.length; c++) {
            // The child's bounds are relative to this panel, which gives the offset for the
            // graphics origin.
            Rectangle r = comps[c].getBounds();
            // Moves the origin to the child's corner so the child paints at its own (0, 0). For a
            // child at (10, 20), drawing at (0, 0) lands at panel point (10, 20).
            g.translate(r.x, r.y);
            comps[c].paint(g);
            // Restores the origin so the next child's offset is applied from the panel corner and
            // not added to this one.
            g.translate(-r.x, -r.y);
        }
    }
}
