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

    private void type(String url) throws Exception {
        Ui.run(() -> {
            field.setText(url);
            field.postActionEvent();
        });
    }

    private void click(String href) throws Exception {
        Ui.run(() -> pane.fireHyperlinkUpdate(
                new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href)));
    }

    @Test
    void backReturnsToATypedPage() throws Exception {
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
}
