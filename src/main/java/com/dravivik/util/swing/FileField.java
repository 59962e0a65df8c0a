package com.dravivik.util.swing;

import com.dravivik.util.swing.icons.Resources;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * A field for selecting files
 * <p>
 * Example usage:<br>
 * <code>
 * final FileField f = new FileField();<br>
 * f.addItemListener(new ItemListener() {<br>
 * &nbsp;&nbsp;public void itemStateChanged(ItemEvent event) {<br> 
 * &nbsp;&nbsp;&nbsp;&nbsp;File selected = f.getFile();<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;...<br>
 * &nbsp;&nbsp;}<br>
 * });<br>
 * </code>
 */
public class FileField extends JPanel implements ItemSelectable {

    private static final long serialVersionUID = 1153434775654695077L;
    /**
     * The selection itself. The text field only mirrors it through refresh.
     */
    private String path;
    private int fileSelectionMode = JFileChooser.FILES_ONLY;
    private JTextField jTextFieldPath = null;
    private JButton jButtonBrowse = null;
    /** Registered item listeners */
    private transient ItemListener itemListeners;
    private static final Logger logger = Logger.getLogger(FileField.class.getName());

    /**
     * public constructor
     */
    public FileField() {
        super();
        initialize();
        initFileField();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 0);
        gridBagConstraints1.gridy = 0;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridx = 0;
        this.setLayout(new GridBagLayout());
        this.setSize(new Dimension(299, 45));
        this.add(getJTextFieldPath(), gridBagConstraints);
        this.add(getJButtonBrowse(), gridBagConstraints1);
    }

    private JTextField getJTextFieldPath() {
        if (jTextFieldPath == null) {
            jTextFieldPath = new JTextField();
            jTextFieldPath.setOpaque(false);
        }
        return jTextFieldPath;
    }

    private JButton getJButtonBrowse() {
        if (jButtonBrowse == null) {
            jButtonBrowse = new JButton();
            jButtonBrowse.setToolTipText("Browse..");
            jButtonBrowse.setMargin(new Insets(0, 0, 0, 0));
            jButtonBrowse.setMinimumSize(new Dimension(23, 23));
            jButtonBrowse.setMaximumSize(new Dimension(23, 23));
            jButtonBrowse.setPreferredSize(new Dimension(23, 23));
            jButtonBrowse.setIcon(new ImageIcon(getClass().getResource(Resources.BROWSE_FILE_GIF)));
            jButtonBrowse.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    actionBrowse();
                }
            });
        }
        return jButtonBrowse;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a JPanel does not disable its children, so both parts are switched explicitly.
        super.setEnabled(enabled);
        this.getJTextFieldPath().setEnabled(enabled);
        this.getJButtonBrowse().setEnabled(enabled);
    }

    /**
     * @return The selected file, null if none selected.
     */
    public File getFile() {
        // Both null and an empty string mean no file is selected.
        return path == null || path.length() < 1 ? null : new File(path);
    }

    /**
     * @param file This file is made the selected file.
     */
    public void setFile(File file) {
        this.setPath(file == null ? null : file.getPath());
    }

    /**
     * Updates the graphical part.
     */
    protected void refresh() {
        String path = this.getPath();
        if (path == null) {
            path = "";
        }
        // setPath is also called from the document listener. Skipping setText when the text
        // already matches keeps the document from being changed during its own notification, which
        // Swing rejects.
        if (!path.equals(this.getJTextFieldPath().getText())) {
            this.getJTextFieldPath().setText(path);
        }
    }

    /**
     * @return The path of the selected file, may be null and, 
     * since this is a FileField, may point to a non-existing
     * or non-accessable FILE.
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path The path to be made the selected file, null for none.
     */
    public synchronized void setPath(String path) {
        // The event is fired on every call, even when the path is unchanged. It carries the File,
        // or null, and is always SELECTED.
        this.path = path;
        refresh();
        File file = getFile();
        ItemEvent ev = new ItemEvent(
                this,
                ItemEvent.ITEM_STATE_CHANGED,
                file,
                ItemEvent.SELECTED);
        this.fireItemStateChanged(ev);
    }

    /**
     * Action for the browse button, opens a file selection dialog.
     */
    protected void actionBrowse() {
        // new chooser
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // determine current directory
        File dir = null;
        // An existing file opens the chooser in its parent, and an existing directory opens in
        // itself. Otherwise dir stays null, which JFileChooser treats as the user's default
        // directory.
        if (path != null && path.length() > 0) {
            File f = new File(path);
            if (f.exists()) {
                if (f.isFile()) {
                    f = f.getParentFile();
                }
                if (f != null) {
                    dir = f;
                }
            }
        }
        chooser.setCurrentDirectory(dir);
        // file selection-mode
        chooser.setFileSelectionMode(fileSelectionMode);
        // show dialog
        int option = chooser.showDialog(this, "Select");
        File sel = chooser.getSelectedFile();
        // A file highlighted and then cancelled is not taken.
        if (option == JFileChooser.APPROVE_OPTION && sel != null) {
            // The choice is written to the text field, not to path. The document listener then
            // calls setPath, which notifies the item listeners.
            this.getJTextFieldPath().setText(sel.getPath());
        }
    }

    /**
     * Initialises listeners for the file field.
     */
    protected void initFileField() {
        this.getJTextFieldPath().getDocument().addDocumentListener(new DocumentAdapter() {

            @Override
            protected void handle(DocumentEvent e) {
                // Every edit of the text, typed, dropped or browsed, goes through setPath and
                // notifies the item listeners.
                setPath(getJTextFieldPath().getText());
            }
        });
        // drop support
        DropTarget target = new DropTarget(this.getJTextFieldPath(), new DropTargetAdapter() {

            @Override
            public void drop(DropTargetDropEvent dtde) {
                try {
                    // Only the first file of a dropped list is used. A failure, such as an
                    // unsupported flavor, is logged and leaves the field unchanged.
                    dtde.acceptDrop(DnDConstants.ACTION_LINK);
                    Transferable trans = dtde.getTransferable();
                    List list = (List) trans.getTransferData(DataFlavor.javaFileListFlavor);
                    if (list != null && !list.isEmpty()) {
                        File f = (File) list.get(0);
                        if (f != null) {
                            getJTextFieldPath().setText(f.getPath());
                        }
                    }
                    dtde.dropComplete(true);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, e.getMessage(), e);
                    dtde.dropComplete(false);
                }
            }
        });
        this.getJTextFieldPath().setDropTarget(target);
    }

    /**
     * sends an item state changed event to all listeners
     * @param e ItemEvent
     */
    protected void fireItemStateChanged(ItemEvent e) {
        if (this.itemListeners == null) {
            return;
        }
        this.itemListeners.itemStateChanged(e);
    }

    /* (non-Javadoc)
     * @see java.awt.ItemSelectable#addItemListener(java.awt.event.ItemListener)
     */
    @Override
    public void addItemListener(ItemListener listener) {
        // AWTEventMulticaster builds a chain. Adding null leaves it unchanged, and removing the
        // last listener makes it null again.
        this.itemListeners = AWTEventMulticaster.add(this.itemListeners, listener);
    }

    /* (non-Javadoc)
     * @see java.awt.ItemSelectable#removeItemListener(java.awt.event.ItemListener)
     */
    @Override
    public void removeItemListener(ItemListener listener) {
        this.itemListeners = AWTEventMulticaster.remove(this.itemListeners, listener);
    }

    /**
     * return an array of all ItemListeners
     * @return the registered ItemListeners
     */
    public ItemListener[] getItemListeners() {
        // A null chain gives an empty array.
        return (ItemListener[]) AWTEventMulticaster.getListeners(this.itemListeners, ItemListener.class);
    }

    /* (non-Javadoc)
     * @see java.awt.ItemSelectable#getSelectedObjects()
     */
    @Override
    public Object[] getSelectedObjects() {
        File file = this.getFile();
        if (file == null) {
            // An empty array, not null, when nothing is selected.
            return new Object[]{};
        }
        return new Object[]{file};
    }

    /**
     * @return The file selection mode of the
     * file-choose-dialog.
     * 
     * @see JFileChooser
     */
    public int getFileSelectionMode() {
        return fileSelectionMode;
    }

    /**
     * @param fileSelectionMode The file selection mode of the
     * file-choose-dialog.
     * 
     * @see JFileChooser
     */
    public void setFileSelectionMode(int fileSelectionMode) {
        // The mode is read only when the chooser opens, so a change takes effect on the next
        // browse.
        this.fileSelectionMode = fileSelectionMode;
    }
}
