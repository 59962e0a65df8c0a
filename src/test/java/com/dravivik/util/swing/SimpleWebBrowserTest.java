/*
 * Drives SimpleWebBrowser through its named child components by typing URLs into the address field
 * and firing hyperlink activations on the editor pane. It checks back and forward history,
 * reloading, and resolving links against the current URL. Pages are small HTML files written under
 * a JUnit temporary directory, which is new for each test.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpleWebBrowserTest {

    @TempDir
    File dir;

    private final SimpleWebBrowser browser = new SimpleWebBrowser();
    /**
     * The browser's children are looked up by component name when the test instance is built, so
     * these names must match the ones the browser assigns.
     */
    private final JTextField field = Ui.named(browser, JTextField.class, "JTextFieldURL");
    private final JEditorPane pane = Ui.named(browser, JEditorPane.class, "JEditorPane1");
    private final JButton back = Ui.named(browser, JButton.class, "JButtonBack");
    private final JButton forward = Ui.named(browser, JButton.class, "JButtonForward");

    private String page(String name, String body) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<html><body>" + body + "</body></html>").getBytes("UTF-8"));
        return "file://" + file.getPath();
    }

    /**
     * Sets the text and fires the field's action listeners, as pressing Enter would.
     */
    private void type(String url) throws Exception {
        Ui.run(() -> {
            field.setText(url);
            field.postActionEvent();
        });
    }

    /**
     * The event has a null URL and carries the href only as its description, so the browser must
     * resolve the raw href itself.
     */
    private void click(String href) throws Exception {
        Ui.run(() -> pane.fireHyperlinkUpdate(
                new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href)));
    }

    @Test
    void backReturnsToATypedPage() throws Exception {
        // The chain goes index, two, three; two backs return to the typed index, with back
        // disabled at the start of history and forward enabled.
        String index = page("index.html", "<a href='two.html'>two</a>");
        page("two.html", "<a href='three.html'>three</a>");
        page("three.html", "three");

        type(index);
        click("two.html");
        click("three.html");
        Ui.run(back::doClick);
        Ui.run(back::doClick);

        assertEquals(index, field.getText());
        assertEquals(index, browser.getURL());
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
    }

    @Test
    void typedUrlLoadsThePageAndReloadShowsItsNewContent() throws Exception {
        String index = page("index.html", "first version");

        type(index);
        // Loading is awaited because JEditorPane may load a page asynchronously.
        Ui.waitFor("the page", () -> shown().contains("first version"));

        page("index.html", "second version");
        // "JButton" is the reload button's name; back stays disabled afterwards, so a reload adds
        // no history entry.
        Ui.run(Ui.named(browser, JButton.class, "JButton")::doClick);
        Ui.waitFor("the reloaded page", () -> shown().contains("second version"));
        assertFalse(back.isEnabled());
    }

    /**
     * Returns the document's plain text with markup removed, wrapping the checked exception from
     * getText.
     */
    private String shown() {
        try {
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void linksResolveAgainstTheCurrentUrl() throws Exception {
        String base = "file://" + dir.getPath();
        type(base + "/dir/page.html?a=1");

        // Each pair is an href and the URL expected from base/dir/page.html?a=1. An absolute URL
        // stays unchanged, a leading slash replaces the whole path, and a relative name replaces
        // the last segment. A query-only href keeps the path, and a fragment keeps the page path.
        // Dot segments collapse: sub/../../x/../y.html goes from dir/sub back past dir to base,
        // into x and back out, giving base/y.html.
        String[][] cases = {
            {"file:///elsewhere/abs.html", "file:///elsewhere/abs.html"},
            {"/root.html", "file:///root.html"},
            {"rel.html", base + "/dir/rel.html"},
            {"?q=2", base + "/dir/page.html?q=2"},
            {"#top", base + "/dir/page.html#top"},
            {"../up.html", base + "/up.html"},
            {"sub/../../x/../y.html", base + "/y.html"},
        };
        for (String[] c : cases) {
            // The URL is retyped before each click so every case resolves from the same base.
            type(base + "/dir/page.html?a=1");
            click(c[0]);
            assertEquals(c[1], browser.getURL(), c[0]);
        }
        // With a trailing slash, a relative href is appended to the directory itself.
        type(base + "/dir/");
        click("rel.html");
        assertEquals(base + "/dir/rel.html", browser.getURL());
        // A new fragment replaces the old one instead of being appended.
        type(base + "/dir/page.html#a");
        click("#b");
        assertEquals(base + "/dir/page.html#b", browser.getURL());
    }

    @Test
    void aNewPageAfterBackDropsTheForwardEntries() throws Exception {
        String a = page("a.html", "a"), b = page("b.html", "b"), d = page("d.html", "d");
        page("c.html", "c");

        // The history runs a, b, c, then back to b; clicking d drops c from forward history, so
        // back and forward then move between b and d only.
        type(a);
        click("b.html");
        click("c.html");
        Ui.run(back::doClick);
        assertEquals(b, browser.getURL());
        assertTrue(back.isEnabled());
        assertTrue(forward.isEnabled());

        click("d.html");
        assertEquals(d, browser.getURL());
        assertFalse(forward.isEnabled());
        Ui.run(back::doClick);
        assertEquals(b, browser.getURL());
        Ui.run(forward::doClick);
        assertEquals(d, browser.getURL());
        assertFalse(forward.isEnabled());
    }
}
