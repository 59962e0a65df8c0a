/*
 * Checks LookAndFeelChooser and LookAndFeelDialog against the installed look and feels: the type
 * box lists them in UIManager's order, choosing one builds a look and feel whose preview image
 * shows that look and feel's panel background, and the dialog's Apply, Cancel and Okay buttons
 * change or keep the UIManager look and feel. Components are found by name or by button text.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LookAndFeelChooserTest {

    private static final String MOTIF = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

    @AfterEach
    void restoreMetal() throws Exception {
        // Apply and Okay change the look and feel for the whole JVM, so each test ends with Metal
        // installed again for the tests after it.
        Ui.install(new MetalLookAndFeel());
    }

    /**
     * Returns false while the preview is not yet a label, so a wait retries instead of failing on
     * a cast; otherwise pixel (1,1) of the preview image is compared.
     */
    private static boolean previewPixelIs(LookAndFeelChooser chooser, Color color) {
        if (!(chooser.getPreviewComponent() instanceof JLabel)) {
            return false;
        }
        ImageIcon icon = (ImageIcon) ((JLabel) chooser.getPreviewComponent()).getIcon();
        return ((BufferedImage) icon.getImage()).getRGB(1, 1) == color.getRGB();
    }

    @Test
    void listsTheInstalledLookAndFeelsAndRendersThePickedOne() throws Exception {
        LookAndFeelChooser chooser = Ui.edt(LookAndFeelChooser::new);
        JComboBox type = Ui.named(chooser, JComboBox.class, "JComboBoxType");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < type.getItemCount(); i++) {
            names.add((String) type.getItemAt(i));
        }
        List<String> installed = new ArrayList<String>();
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            installed.add(info.getName());
        }
        // The same names in the same order as UIManager's installed list.
        assertEquals(installed, names);
        assertTrue(names.contains("CDE/Motif"));

        Ui.run(() -> type.setSelectedItem("CDE/Motif"));

        // The look and feel and its preview are built after the selection, so both are waited for
        // rather than checked at once.
        Ui.waitFor("the Motif preview", () -> chooser.getLookAndFeel() != null
                && MOTIF.equals(chooser.getLookAndFeel().getClass().getName())
                && previewPixelIs(chooser, chooser.getLookAndFeel().getDefaults().getColor("Panel.background")));
        // Choosing a type also fills the style box, whose selection is "CDE/Motif" as well.
        assertEquals("CDE/Motif", Ui.named(chooser, JComboBox.class, "JComboBoxStyle").getSelectedItem());
    }

    @Test
    void dialogApplySwitchesTheLookAndFeelAndCancelChangesNothing() throws Exception {
        LookAndFeelDialog dialog = Ui.edt(LookAndFeelDialog::getInstance);
        LookAndFeelChooser chooser = Ui.named(dialog.getContentPane(), LookAndFeelChooser.class, "LookAndFeelChooser1");
        JComboBox type = Ui.named(chooser, JComboBox.class, "JComboBoxType");
        JButton apply = Ui.find(dialog.getContentPane(), JButton.class, b -> "Apply".equals(b.getText()));
        JButton cancel = Ui.find(dialog.getContentPane(), JButton.class, b -> "Cancel".equals(b.getText()));
        Ui.run(() -> {
            // A non-modal dialog lets the show call return, so the buttons can be clicked
            // afterwards.
            dialog.setModal(false);
            dialog.showLookAndFeelDialog();
        });
        try {

            Ui.run(() -> type.setSelectedItem("CDE/Motif"));
            Ui.waitFor("Motif chosen", () -> MOTIF.equals(chooser.getLookAndFeel().getClass().getName()));
            Ui.run(apply::doClick);

            // Read on the event thread: the chooser's previews swap the look and feel there.
            assertEquals(MOTIF, Ui.edt(() -> UIManager.getLookAndFeel().getClass().getName()));
            // Apply also updates the components already built: the button and the type box now
            // have Motif UI delegates.
            assertTrue(apply.getUI().getClass().getName().contains("Motif"));
            assertTrue(type.getUI().getClass().getName().contains("Motif"));

            Ui.run(() -> type.setSelectedItem("Metal"));
            Ui.waitFor("Metal chosen", () -> chooser.getLookAndFeel() instanceof MetalLookAndFeel);
            // Cancel after choosing Metal keeps Motif and hides the dialog.
            Ui.run(cancel::doClick);

            assertEquals(MOTIF, Ui.edt(() -> UIManager.getLookAndFeel().getClass().getName()));
            assertFalse(dialog.isVisible());

            JButton okay = Ui.find(dialog.getContentPane(), JButton.class, b -> "Okay".equals(b.getText()));
            Ui.run(dialog::showLookAndFeelDialog);
            // Metal is still chosen after Cancel, so Okay installs it.
            Ui.run(okay::doClick);
            assertTrue(Ui.edt(UIManager::getLookAndFeel) instanceof MetalLookAndFeel);
            assertFalse(dialog.isVisible());
        } finally {
            // Disposed in finally so the dialog goes away even when an assertion fails.
            Ui.run(dialog::dispose);
        }
    }
}
