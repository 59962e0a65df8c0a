/*
 * Checks that MultiplexLookAndFeel, built around a Metal look and feel and a class loader, becomes
 * the installed look and feel, hands out Metal UI delegates loaded through that loader and exposes
 * Metal's resource-bundle texts. It also checks that AbstractLookAndFeelStyle's static helpers
 * load icons, images and textures from the classpath. For a missing resource, createIcon returns
 * null while createImage throws FileNotFoundException.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.TexturePaint;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

import com.dravivik.util.swing.icons.Resources;

class LookAndFeelResourcesTest {

    @Test
    void wrappedLookAndFeelInstallsAndLoadsDelegatesThroughItsLoader() throws Exception {
        // Records every class name requested through the custom loader, so the test can later show
        // that delegate lookups went through it.
        List<String> loaded = new ArrayList<String>();
        // The test's own loader is the parent, so classes still resolve normally and the override
        // only adds the recording.
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                loaded.add(name);
                return super.loadClass(name, resolve);
            }
        };
        MultiplexLookAndFeel wrapper = new MultiplexLookAndFeel(new MetalLookAndFeel(), loader);
        // The finally block reinstalls a plain Metal look and feel so later tests in the same JVM
        // do not run under the wrapper.
        try {
            Ui.install(wrapper);
            assertEquals(wrapper, UIManager.getLookAndFeel());
            // Creating a JButton makes Swing ask the installed look and feel for a ButtonUI
            // delegate, so a Metal delegate shows the wrapper forwards to the wrapped look and
            // feel.
            assertTrue(Ui.edt(JButton::new).getUI() instanceof MetalButtonUI);
            // Texts from the wrapped look and feel's resource bundles, as stock dialogs use them.
            assertEquals(new MetalLookAndFeel().getDefaults().getString("OptionPane.okButtonText"),
                    UIManager.getString("OptionPane.okButtonText"));
            // The locale-taking overload must resolve the text too, not only the default-locale
            // lookup.
            assertNotNull(UIManager.getString("OptionPane.okButtonText", Locale.getDefault()));

            // getUIClass resolves the delegate class by name, and the recorded names then show
            // that name passed through the supplied loader.
            assertEquals(MetalButtonUI.class, wrapper.getDefaults().getUIClass("ButtonUI"));
            assertTrue(loaded.contains(MetalButtonUI.class.getName()));
        } finally {
            Ui.install(new MetalLookAndFeel());
        }
    }

    @Test
    void styleHelpersLoadClasspathResources() throws Exception {
        JLabel comp = new JLabel();
        // The bundled icons are 16 pixels wide, and a missing path gives null rather than an
        // exception.
        assertEquals(16, AbstractLookAndFeelStyle.createIcon(Resources.class, Resources.OKAY_GIF).getIconWidth());
        assertNull(AbstractLookAndFeelStyle.createIcon(Resources.class, "/missing.gif"));

        Image image = AbstractLookAndFeelStyle.createImage(comp, Resources.class, Resources.LAFCHOOSER_GIF);
        assertEquals(16, image.getWidth(comp));
        assertThrows(FileNotFoundException.class,
                () -> AbstractLookAndFeelStyle.createImage(comp, Resources.class, "/missing.gif"));

        TexturePaint texture = AbstractLookAndFeelStyle.createImageTexture(comp, Resources.class, Resources.CANCEL_GIF);
        assertNotNull(texture.getImage());
        // The anchor rectangle is as wide as the image, 16 pixels, so the texture tiles at the
        // image's natural size; delta 0 demands an exact match.
        assertEquals(16, texture.getAnchorRect().getWidth(), 0);
    }
}
