/*
 * Tests DisplayModePropertyEditor and GraphicsDevicePropertyEditor, finding each combo box by its
 * tooltip. The display-mode editor is given a fake Screen with five fixed modes. This checks that
 * each combo lists the values the current choices allow, that a combo change selects the matching
 * mode, and that the text form "width, height, depth, rate" round-trips. It also checks that
 * setValue and setAsText fire no item events while combo picks do. The device editor lists the
 * local screens, takes a pick, and maps its text to the device ID string.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class PropertyEditorsTest {

    /**
     * Two resolutions and two depths, with rates chosen so each pairing differs: 1024x768 at 32
     * bits has 60 and 75 Hz, 800x600 at 32 bits only 60, and 800x600 at 16 bits only 85.
     */
    private static final DisplayMode XGA_32_60 = new DisplayMode(1024, 768, 32, 60);
    private static final DisplayMode XGA_32_75 = new DisplayMode(1024, 768, 32, 75);
    private static final DisplayMode XGA_16_60 = new DisplayMode(1024, 768, 16, 60);
    private static final DisplayMode SVGA_32_60 = new DisplayMode(800, 600, 32, 60);
    private static final DisplayMode SVGA_16_85 = new DisplayMode(800, 600, 16, 85);

    /** A screen that offers more modes than the test display has. */
    static class Screen extends GraphicsDevice {
        public int getType() {
            return TYPE_RASTER_SCREEN;
        }

        public String getIDstring() {
            return "test";
        }

        public GraphicsConfiguration[] getConfigurations() {
            return new GraphicsConfiguration[] {getDefaultConfiguration()};
        }

        public GraphicsConfiguration getDefaultConfiguration() {
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        }

        public DisplayMode[] getDisplayModes() {
            return new DisplayMode[] {XGA_32_60, XGA_32_75, XGA_16_60, SVGA_32_60, SVGA_16_85};
        }
    }

    private static List<Object> items(JComboBox box) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    /**
     * The three display-mode combos differ only by tooltip text, so the tooltip is the lookup key.
     */
    private static JComboBox combo(java.awt.Container editor, String tip) {
        return Ui.find(editor, JComboBox.class, b -> tip.equals(b.getToolTipText()));
    }

    @Test
    void displayModeEditorFiltersPicksTheClosestModeAndRoundTripsText() {
        DisplayModePropertyEditor editor = new DisplayModePropertyEditor();
        List<Object> events = new ArrayList<Object>();
        editor.addItemListener(e -> events.add(e.getItem()));
        List<Object> changes = new ArrayList<Object>();
        editor.addPropertyChangeListener("value", e -> changes.add(e.getNewValue()));
        JComboBox resolution = combo(editor, "Resolution (x,y)");
        JComboBox depth = combo(editor, "Bit depth (color)");
        JComboBox rate = combo(editor, "Refresh rate (Hz.)");
        editor.setDevice(new Screen());

        editor.setValue(XGA_32_75);

        // Each list holds a distinct value once in first-seen order: both resolutions, depths 32
        // and 16 for 1024x768, and rates 60 and 75 for 1024x768 at 32 bits.
        assertEquals(Arrays.asList("1024 x 768", "800 x 600"), items(resolution));
        assertEquals(Arrays.asList("32", "16"), items(depth));
        assertEquals(Arrays.asList("60", "75"), items(rate));
        assertEquals("75", rate.getSelectedItem());
        assertEquals("1024, 768, 32, 75", editor.getAsText());
        // setValue is a programmatic change, so it must fire no item event.
        assertTrue(events.isEmpty());

        // Switching to 800x600 keeps depth 32 and its only rate, 60, giving SVGA_32_60; both the
        // item event and the value change carry that mode.
        resolution.setSelectedItem("800 x 600");
        assertSame(SVGA_32_60, editor.getValue());
        assertSame(SVGA_32_60, events.get(events.size() - 1));
        assertSame(SVGA_32_60, changes.get(changes.size() - 1));
        assertEquals(Arrays.asList("60"), items(rate));

        // At 800x600 and 16 bits only 85 Hz exists, so the rate moves to 85 even though 60 was
        // selected.
        depth.setSelectedItem("16");
        assertSame(SVGA_16_85, editor.getValue());
        assertEquals(Arrays.asList("85"), items(rate));
        assertEquals("85", rate.getSelectedItem());

        editor.setAsText("1024, 768, 16, 60");
        assertSame(XGA_16_60, editor.getValue());
        assertEquals("16", depth.getSelectedItem());
        // A mode the device does not offer gives a null value and clears the resolution selection.
        editor.setAsText("640, 480, 8, 60");
        assertNull(editor.getValue());
        assertEquals(-1, resolution.getSelectedIndex());

        // With no device set, the text round trip finds the mode on the default screen.
        DisplayModePropertyEditor onDefault = new DisplayModePropertyEditor();
        DisplayMode mode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayModes()[0];
        onDefault.setValue(mode);
        onDefault.setAsText(onDefault.getAsText());
        assertEquals(mode, onDefault.getValue());
    }

    @Test
    void graphicsDeviceEditorListsTheScreensAndTakesAPick() {
        GraphicsDevicePropertyEditor editor = new GraphicsDevicePropertyEditor();
        List<ItemEvent> events = new ArrayList<ItemEvent>();
        editor.addItemListener(events::add);
        List<Object> changes = new ArrayList<Object>();
        editor.addPropertyChangeListener("value", e -> changes.add(e.getNewValue()));
        JComboBox box = combo(editor, "Display device");
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

        // The device list matches the screens array in order, with nothing preselected.
        assertEquals(Arrays.asList((Object[]) screens), items(box));
        assertEquals(-1, box.getSelectedIndex());

        box.setSelectedIndex(0);

        assertSame(screens[0], editor.getValue());
        assertSame(screens[0], events.get(events.size() - 1).getItem());
        assertSame(screens[0], changes.get(changes.size() - 1));
        assertEquals(screens[0].getIDstring(), editor.getAsText());

        events.clear();
        // Empty text maps to a null value.
        editor.setAsText("");
        assertNull(editor.getValue());
        editor.setAsText(screens[0].getIDstring());
        assertSame(screens[0], editor.getValue());
        assertSame(screens[0], box.getSelectedItem());
        // Setting text selects the matching item without firing item events, the same as setValue.
        assertTrue(events.isEmpty());
    }
}
