import com.dravivik.util.swing.FileField;
import com.dravivik.util.swing.ManagedTabbedPane;
import com.dravivik.util.swing.PopupManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A caller of FileField, ManagedTabbedPane and PopupManager.
 * Run from the project folder: java -cp target/classes examples/ControlsExample.java
 */
public class ControlsExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("Controls");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

                // A typed, browsed or dropped path becomes the selection.
                final FileField fileField = new FileField();
                fileField.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        System.out.println("File: " + fileField.getFile());
                    }
                });

                // Hovering a tab shows the close button, which removes that tab.
                final ManagedTabbedPane tabs = new ManagedTabbedPane();
                for (int c = 1; c <= 3; c++) {
                    tabs.addTab("Tab " + c, new JLabel("Contents of tab " + c));
                }
                tabs.addCloseButtonActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int index = tabs.getCloseButtonTabIndex();
                        if (index >= 0) {
                            tabs.removeTabAt(index);
                        }
                    }
                });

                // The popup closes when the frame moves, resizes or hides; a label never takes the focus.
                final JButton popupButton = new JButton("Popup");
                popupButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        PopupManager.getSharedInstance().showPopup(popupButton,
                                new JLabel(" A popup "), 0, popupButton.getHeight());
                    }
                });

                frame.getContentPane().add(fileField, BorderLayout.NORTH);
                frame.getContentPane().add(tabs, BorderLayout.CENTER);
                frame.getContentPane().add(popupButton, BorderLayout.SOUTH);
                frame.setSize(400, 300);
                frame.setVisible(true);
            }
        });
    }
}
