package com.dravivik.util.swing;

import com.dravivik.util.RuntimeContext;
import com.dravivik.util.swing.icons.Resources;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * A swing-specific web browser based on {@link JEditorPane}. This browser doesn't
 * support cookies, ssl, JS, staff like that - just a simple HTML browser which
 * includes support for history, entering urls, etc.
 */
public class SimpleWebBrowser extends JPanel {
	private static final long serialVersionUID = -4374478999988740393L;

	class IvjEventHandler implements ActionListener, PropertyChangeListener {

		public void actionPerformed(ActionEvent e) {
			// Matching by identity works because each getter returns the same cached component
			// after its first call.
			if (e.getSource() == SimpleWebBrowser.this.getJTextFieldURL())
				connEtoC2(e);
			if (e.getSource() == SimpleWebBrowser.this.getJButtonBack())
				connEtoC3(e);
			if (e.getSource() == SimpleWebBrowser.this.getJButtonForward())
				connEtoC4(e);
			if (e.getSource() == SimpleWebBrowser.this.getJButtonReload())
				connEtoC5(e);
			if (e.getSource() == SimpleWebBrowser.this.getJButtonStop())
				connEtoC6(e);

		}

		public void propertyChange(PropertyChangeEvent evt) {
			// The panel fires other bound properties too; only its own "url" changes trigger a
			// load.
			if (evt.getSource() == SimpleWebBrowser.this
					&& (evt.getPropertyName().equals("url")))
				connEtoC7(evt);

		}

	};

	private JEditorPane ivjJEditorPane1 = null;
	private JPanel ivjJPanel1 = null;
	private JScrollPane ivjJScrollPane1 = null;

	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JTextField ivjJTextFieldURL = null;
	private AnimatedComponent ivjAnimatedComponent1 = null;
	private JButton ivjJButtonBack = null;
	private JButton ivjJButtonForward = null;
	private JButton ivjJButtonReload = null;
	private JButton ivjJButtonStop = null;
	private String fieldUrl = new String();
	private RuntimeContext fieldRuntimeContext = null;
	private Vector history = new Vector();
	/**
	 * -1 means the history is empty; otherwise this is the position of the entry now shown.
	 */
	private int historyIndex = -1;
	/**
	 * True while Back, Forward or Reload navigate, so their loads add no history entry.
	 */
	private boolean ignoreHistory = false;
	private static final Logger logger = Logger
			.getLogger(SimpleWebBrowser.class.getName());

	public SimpleWebBrowser() {
		super();
		initialize();
	}

	/**
	 * Back visited page
	 */
	private void action_Back() {
		try {
			// The flag must be set before setURL because the property event runs
			// defaultBrowser_Url on this same thread before setURL returns. That call then leaves
			// the history list alone, and only the index moves here. The finally block clears the
			// flag even if the load fails to start.
			this.ignoreHistory = true;
			if (this.historyIndex > 0) {
				this.historyIndex--;
				this.setURL("" + this.history.elementAt(this.historyIndex));
			}
		} finally {
			this.ignoreHistory = false;
		}
	}

	/**
	 * Browse to entered URL
	 */
	private void action_Browse() {
		this.setURL(this.getJTextFieldURL().getText());
	}

	/**
	 * Forward visit page
	 */
	private void action_Forward() {
		try {
			this.ignoreHistory = true;
			// Same as action_Back, one step towards the end of history.
			if (this.historyIndex < this.history.size() - 1) {
				this.historyIndex++;
				this.setURL("" + this.history.elementAt(this.historyIndex));
			}
		} finally {
			this.ignoreHistory = false;
		}
	}

	/**
	 * Reload current page
	 */
	private void action_Reload() {
		try {
			this.ignoreHistory = true;
			// Calls the loader directly rather than through setUrl, because an unchanged URL fires
			// no property event. The flag keeps the reload out of history. JEditorPane loads the
			// shown URL again only once the document's stream description is cleared.
			this.getJEditorPane1().getDocument().putProperty(Document.StreamDescriptionProperty, null);
			this.defaultBrowser_Url(this.getUrl());
		} finally {
			this.ignoreHistory = false;
		}
	}

	/**
	 * Stop current load process
	 */
	private void action_Stop() {
		// TODO complete
	}

	/**
	 * Check back/forward enable/disable state
	 */
	protected void checkEnable() {
		// Back is enabled only when an earlier entry exists, and Forward only when a later one
		// does. This runs after every load.
		this.getJButtonBack().setEnabled(
				this.history.size() > 0 && this.historyIndex > 0);
		this.getJButtonForward().setEnabled(
				this.history.size() > 0
						&& this.historyIndex < this.history.size() - 1);
	}

	private void connEtoC1() {
		try {
			this.defaultBrowser_Initialize();
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	private void connEtoC2(ActionEvent event) {
		try {
			this.action_Browse();
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	private void connEtoC3(ActionEvent event) {
		try {
			this.action_Back();
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	private void connEtoC4(ActionEvent event) {
		try {
			this.action_Forward();
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	private void connEtoC5(ActionEvent event) {
		try {
			this.action_Reload();
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	private void connEtoC6(ActionEvent event) {
		try {
			this.action_Stop();
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	private void connEtoC7(PropertyChangeEvent event) {
		try {
			// String.valueOf turns a null URL into the text "null", which is then passed on as the
			// URL to load.
			this.defaultBrowser_Url(String.valueOf(this.getUrl()));
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	/**
	 * Initialize default browser
	 */
	private void defaultBrowser_Initialize() {
		// JEditorPane reports hyperlink events only while it is not editable, so this must stay
		// false for link navigation to work.
		this.getJEditorPane1().setEditable(false);
		this.getJEditorPane1().addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent ev) {
				handleHyperlinkUpdate(ev);
			}
		});
	}

	/**
	 * Load URL into JEditorPane
	 * 
	 * @param url
	 *            URL to load
	 */
	private void defaultBrowser_Url(String url) {
		String currentUrl = this.getJTextFieldURL().getText();
		String newUrl = url;
		if (currentUrl == null)
			currentUrl = "";
		if (newUrl == null)
			newUrl = "";
		// The text field changes only when it differs from the target URL. Every load that is not
		// Back, Forward or Reload records a history entry, whatever the field holds.
		if (!currentUrl.equals(newUrl))
			this.getJTextFieldURL().setText(newUrl);
		if (!this.ignoreHistory) {
			// Navigating after going back drops the forward entries. With history [a, b, c] at
			// index 0, loading d moves the index to 1, removes b and c, and appends d, giving
			// [a, d] at index 1. From the empty state, index -1 becomes 0 and the first URL is
			// added.
			this.historyIndex++;
			while (this.history.size() > this.historyIndex)
				this.history.removeElementAt(this.historyIndex);
			this.history.addElement(newUrl);
		}
		this.checkEnable();
		final String urlStr = url;
		// Each load runs on its own new thread, so the caller returns at once. Earlier loads are
		// not cancelled, and failures are only logged.
		new Thread(new Runnable() {
			public void run() {
				logger.fine("Loading: " + urlStr);
				try {
					getJEditorPane1().setPage(urlStr);
					logger.fine("Complete: " + urlStr);
				} catch (Exception e) {
					logger.fine("Error loading: " + urlStr);
					handleException(e);
				}
			}
		}).start();
	}

	/**
	 * Return the AnimatedComponent1 property value.
	 * 
	 * @return com.dravivik.util.swing.AnimatedComponent
	 */
	private AnimatedComponent getAnimatedComponent1() {
		if (ivjAnimatedComponent1 == null) {
			try {
				ivjAnimatedComponent1 = new com.dravivik.util.swing.AnimatedComponent();
				ivjAnimatedComponent1.setName("AnimatedComponent1");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAnimatedComponent1;
	}

	/**
	 * Gets the jButtonReload property (javax.swing.JButton) value.
	 * 
	 * @return The jButtonReload property value.
	 */
	private JButton getJButtonReload() {
		if (ivjJButtonReload == null) {
			try {
				ivjJButtonReload = new javax.swing.JButton();
				ivjJButtonReload.setName("JButton");
				ivjJButtonReload.setToolTipText("Reload");
				ivjJButtonReload.setOpaque(false);
				ivjJButtonReload.setText("");
				ivjJButtonReload.setMaximumSize(new Dimension(25, 25));
				// A failure here is only logged. The button is still returned, lacking every
				// setting after the failing call.
				ivjJButtonReload.setIcon(new ImageIcon(this.getClass().getResource(
						Resources.NAV_REFRESH_GIF)));
				ivjJButtonReload.setPreferredSize(new Dimension(25, 25));
				ivjJButtonReload.setMargin(new Insets(2, 2, 2, 2));
				ivjJButtonReload.setMinimumSize(new Dimension(25, 25));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonReload;
	}

	/**
	 * Gets the jButtonStop property (javax.swing.JButton) value.
	 * 
	 * @return The jButtonStop property value.
	 */
	private JButton getJButtonStop() {
		if (ivjJButtonStop == null) {
			try {
				ivjJButtonStop = new javax.swing.JButton();
				ivjJButtonStop.setName("JButton1");
				ivjJButtonStop.setToolTipText("Stop");
				ivjJButtonStop.setOpaque(false);
				ivjJButtonStop.setText("");
				ivjJButtonStop.setMaximumSize(new Dimension(25, 25));
				ivjJButtonStop.setIcon(new ImageIcon(this.getClass().getResource(
						Resources.NAV_STOP_GIF)));
				ivjJButtonStop.setPreferredSize(new Dimension(25, 25));
				ivjJButtonStop.setMargin(new Insets(2, 2, 2, 2));
				ivjJButtonStop.setMinimumSize(new Dimension(25, 25));
				ivjJButtonStop.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonStop;
	}

	/**
	 * Return the JButtonBack value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonBack() {
		if (ivjJButtonBack == null) {
			try {
				ivjJButtonBack = new javax.swing.JButton();
				ivjJButtonBack.setName("JButtonBack");
				ivjJButtonBack.setToolTipText("Back");
				ivjJButtonBack.setOpaque(false);
				ivjJButtonBack.setText("");
				ivjJButtonBack.setMaximumSize(new Dimension(25, 25));
				ivjJButtonBack
						.setIcon(new ImageIcon(
								this.getClass()
										.getResource(
												Resources.BKWARD_NAV_GIF)));
				ivjJButtonBack.setPreferredSize(new Dimension(25, 25));
				ivjJButtonBack.setMargin(new Insets(2, 2, 2, 2));
				ivjJButtonBack.setMinimumSize(new Dimension(25, 25));
				ivjJButtonBack.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonBack;
	}

	/**
	 * Return the JButtonForward value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonForward() {
		if (ivjJButtonForward == null) {
			try {
				ivjJButtonForward = new javax.swing.JButton();
				ivjJButtonForward.setName("JButtonForward");
				ivjJButtonForward.setToolTipText("Forward");
				ivjJButtonForward.setOpaque(false);
				ivjJButtonForward.setText("");
				ivjJButtonForward.setMaximumSize(new Dimension(25, 25));
				ivjJButtonForward
						.setIcon(new ImageIcon(
								this.getClass()
										.getResource(
												Resources.FORWARD_NAV_GIF)));
				ivjJButtonForward.setPreferredSize(new Dimension(25, 25));
				ivjJButtonForward.setMargin(new Insets(2, 2, 2, 2));
				ivjJButtonForward.setMinimumSize(new Dimension(25, 25));
				ivjJButtonForward.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJButtonForward;
	}

	/**
	 * Return the JEditorPane1 property value.
	 * 
	 * @return javax.swing.JEditorPane
	 */
	private javax.swing.JEditorPane getJEditorPane1() {
		if (ivjJEditorPane1 == null) {
			try {
				ivjJEditorPane1 = new javax.swing.JEditorPane();
				ivjJEditorPane1.setName("JEditorPane1");
				ivjJEditorPane1.setOpaque(false);
				ivjJEditorPane1.setBounds(0, 0, 6, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJEditorPane1;
	}

	/**
	 * Return the JPanel1 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setOpaque(false);
				ivjJPanel1.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintsJTextFieldURL = new java.awt.GridBagConstraints();
				// Toolbar columns: Back 0, Forward 1, Reload 2, Stop 3, URL field 4, animation 5.
				// Only the URL field has horizontal weight, so it takes all the extra width.
				constraintsJTextFieldURL.gridx = 4;
				constraintsJTextFieldURL.gridy = 0;
				constraintsJTextFieldURL.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJTextFieldURL.weightx = 1.0;
				constraintsJTextFieldURL.insets = new java.awt.Insets(4, 4, 4,
						0);
				// ivjJPanel1 is already assigned, so this getJPanel1() call returns the same panel
				// rather than recursing.
				getJPanel1().add(getJTextFieldURL(), constraintsJTextFieldURL);

				java.awt.GridBagConstraints constraintsAnimatedComponent1 = new java.awt.GridBagConstraints();
				constraintsAnimatedComponent1.gridx = 5;
				constraintsAnimatedComponent1.gridy = 0;
				constraintsAnimatedComponent1.fill = java.awt.GridBagConstraints.BOTH;
				constraintsAnimatedComponent1.insets = new java.awt.Insets(4,
						4, 4, 4);
				getJPanel1().add(getAnimatedComponent1(),
						constraintsAnimatedComponent1);

				java.awt.GridBagConstraints constraintsJButtonBack = new java.awt.GridBagConstraints();
				constraintsJButtonBack.gridx = 0;
				constraintsJButtonBack.gridy = 0;
				constraintsJButtonBack.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJButtonBack.insets = new java.awt.Insets(4, 4, 4, 0);
				getJPanel1().add(getJButtonBack(), constraintsJButtonBack);

				java.awt.GridBagConstraints constraintsJButtonForward = new java.awt.GridBagConstraints();
				constraintsJButtonForward.gridx = 1;
				constraintsJButtonForward.gridy = 0;
				constraintsJButtonForward.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJButtonForward.insets = new java.awt.Insets(4, 4, 4,
						0);
				getJPanel1().add(getJButtonForward(),
						constraintsJButtonForward);

				java.awt.GridBagConstraints constraintsJButtonReload = new java.awt.GridBagConstraints();
				constraintsJButtonReload.gridx = 2;
				constraintsJButtonReload.gridy = 0;
				constraintsJButtonReload.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJButtonReload.insets = new java.awt.Insets(4, 4, 4, 0);
				getJPanel1().add(getJButtonReload(), constraintsJButtonReload);

				java.awt.GridBagConstraints constraintsJButtonStop = new java.awt.GridBagConstraints();
				constraintsJButtonStop.gridx = 3;
				constraintsJButtonStop.gridy = 0;
				constraintsJButtonStop.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJButtonStop.insets = new java.awt.Insets(4, 4, 4, 0);
				getJPanel1().add(getJButtonStop(), constraintsJButtonStop);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Return the JScrollPane1 property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				// ivjJScrollPane1 is already assigned, so this returns the same scroll pane.
				getJScrollPane1().setViewportView(getJEditorPane1());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}

	/**
	 * Return the JTextFieldURL value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldURL() {
		if (ivjJTextFieldURL == null) {
			try {
				ivjJTextFieldURL = new javax.swing.JTextField();
				ivjJTextFieldURL.setName("JTextFieldURL");
				ivjJTextFieldURL.setOpaque(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldURL;
	}

	/**
	 * Get the current runtime context.
	 * 
	 * @return the current runtime context.
	 */
	public RuntimeContext getRuntimeContext() {
		return this.fieldRuntimeContext;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return this.fieldUrl;
	}

	/**
	 * Get method for the "URL" property
	 * 
	 * @return the url
	 */
	public String getURL() {
		return this.getUrl();
	}

	/**
	 * Called whenever the part throws an exception.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
		// Failures from every part of the panel end here and are logged at WARNING; nothing is
		// rethrown.
		logger.log(Level.WARNING, exception.getMessage(), exception);
	}

	/**
	 * Initialize connections
	 * 
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	private void initConnections() throws java.lang.Exception {
		this.getJTextFieldURL().addActionListener(ivjEventHandler);
		this.getJButtonBack().addActionListener(ivjEventHandler);
		this.getJButtonForward().addActionListener(ivjEventHandler);
		this.getJButtonReload().addActionListener(ivjEventHandler);
		this.getJButtonStop().addActionListener(ivjEventHandler);
		this.addPropertyChangeListener(ivjEventHandler);
	}

	/**
	 * Initialize the pane
	 */
	private void initialize() {
		try {
			this.setName("DefaultBrowser");
			this.setLayout(new java.awt.GridBagLayout());
			this.setSize(475, 340);

			java.awt.GridBagConstraints constraintsJPanel1 = new java.awt.GridBagConstraints();
			constraintsJPanel1.gridx = 0;
			constraintsJPanel1.gridy = 0;
			constraintsJPanel1.fill = java.awt.GridBagConstraints.BOTH;
			constraintsJPanel1.weightx = 1.0;
			this.add(getJPanel1(), constraintsJPanel1);

			java.awt.GridBagConstraints constraintsJScrollPane1 = new java.awt.GridBagConstraints();
			constraintsJScrollPane1.gridx = 0;
			constraintsJScrollPane1.gridy = 1;
			constraintsJScrollPane1.fill = java.awt.GridBagConstraints.BOTH;
			constraintsJScrollPane1.weightx = 1.0;
			constraintsJScrollPane1.weighty = 1.0;
			this.add(getJScrollPane1(), constraintsJScrollPane1);
			// Listeners are attached before connEtoC1 makes the pane read-only and adds the
			// hyperlink listener. A failure in any of these steps is only logged and leaves the
			// panel partly built.
			initConnections();
			connEtoC1();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Main method for testing
	 * 
	 * @param args
	 */
	public static void main(java.lang.String[] args) {
		try {
			JFrame frame = new JFrame();
			SimpleWebBrowser aSimpleWebBrowser = new SimpleWebBrowser();
			frame.setContentPane(aSimpleWebBrowser);
			frame.setSize(aSimpleWebBrowser.getSize());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			frame.setVisible(true);
			// Frame insets are known only once the frame is shown, so the size is enlarged
			// afterwards to keep the full 475 x 340 content area.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame
					.getHeight()
					+ insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			logger.log(Level.SEVERE, exception.getMessage(), exception);
		}
	}

	/**
	 * Set the current runtime context.
	 * 
	 * @param runtimeContext
	 *            The current runtime context.
	 */
	public void setRuntimeContext(RuntimeContext runtimeContext) {
		this.fieldRuntimeContext = runtimeContext;
	}

	/**
	 * @param url
	 *            the url to set and display
	 */
	public void setUrl(String url) {
		String oldValue = this.fieldUrl;
		this.fieldUrl = url;
		// This event is what loads the page: the panel listens to its own "url" property and
		// passes the value to defaultBrowser_Url. No event fires when the new value equals the old
		// one, so setting the current URL again loads nothing.
		this.firePropertyChange("url", oldValue, url);
	}

	/**
	 * Set method for the "URL" property
	 * 
	 * @param url
	 *            the url to set and display
	 */
	public void setURL(String url) {
		this.setUrl(url);
	}

	/**
	 * <p>
	 * The HTMLEditorKit handles hyperlinks title ("#"), but not for page
	 * navigation. This method provides support for link navigation in:
	 * <ul>
	 * <li />absolute url - fully qualified URLs to follow
	 * <li />absolute path - path, with respect to root url
	 * <li />relative path - path, with respect to current url
	 * </ul>
	 * <p>
	 * These kinds of hyperlinks are described below. For complete definition of
	 * the Generic URI Syntax, see RFC 3986 available at <a
	 * href="http://www.ietf.org/rfc/rfc3986.txt"
	 * >http://www.ietf.org/rfc/rfc3986.txt</a>.
	 * <h2>
	 * Absolute URLs</h2>
	 * A URI that follows the specified syntax rules is called an absolture URI.
	 * To handle the generic form of a URI or, more specifically, as an aid for
	 * parsing the hierarchical elements within the authority component, its
	 * elements are named as follows:
	 * 
	 * <pre>
	 * [scheme]
	 *      [protocol]://[host]/[path/filename]
	 *      [protocol]://[host]?[query_string]#[fragment_id]
	 *      [protocol]://[host]#[fragment_id]
	 * </pre>
	 * 
	 * <h2>
	 * Absolute Path</h2>
	 * An path is the part of an absolute URL that follows the host/domain
	 * name/port address components. As an example the following is the last
	 * hyperlink for the for example.com home page:
	 * 
	 * <pre>
	 *      &lt;a href=&quot;http://url/path&quot;&gt;click here!&lt;/a&gt;
	 * </pre>
	 * 
	 * This &quot;path&quot; which follows is a URL to be opened or redirected.
	 * For example, if you click on this link you should be directed to the
	 * following URL:
	 * 
	 * <pre>
	 * http://example.com/path
	 * </pre>
	 * 
	 * <h2>
	 * Relative Path</h2>
	 * A relative path uses as its starting point the URL for the current page,
	 * or in this case http://example.com. For example, you could use the
	 * relative path &quot;/path&quot; in a hyperlink instead of spelling out
	 * the url again:
	 * 
	 * <pre>
	 *      &lt;a href=&quot;/path&quot;&gt;click here!&lt;/a&gt;
	 * </pre>
	 * 
	 * <h2>
	 * Canonical URLs</h2>
	 * For the purposes of this method, canonical URLs are URLs that are
	 * simplified, so that redundant paths are removed. Paths can occur when
	 * using an relative path that references a file in an parent directory
	 * (e.g., &quot;../&quot;), which can result in repetitive and redundant
	 * segments of the path. If we add the path &quot;../../discussion&quot; to
	 * the current document, we would end up with a URL as
	 * follows:http://example
	 * .com/directory/../../discussion. As shown, it is clear that the segments
	 * of &quot;/directory/../&quot; cancel each other out, and the URL can be
	 * reduced the more elegant http://example.com/discussion.
	 * 
	 */
	protected void handleHyperlinkUpdate(HyperlinkEvent ev) {
		// Only clicks are handled, not hover events. The raw href text is resolved against the
		// current URL and loaded through setUrl, which also records it in history.
		if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			String path = ev.getDescription();
			if (path == null)
				return;

			String url = this.buildURL(path);
			if (url != null)
				url = this.getCanonicalURL(url);

			// Display HTML
			this.setUrl(url);
		}
	}

	/**
	 * Build URL
	 * 
	 * @param path
	 *            query
	 * @return url
	 */
	protected String buildURL(String path) {
		// No path
		if (path == null)
			return null;

		// Absolute URL
		if (path.indexOf(':') >= 0)
			return path;

		// Paths containing ':' anywhere have already been returned as absolute. Everything below
		// resolves against the current URL with its query and fragment removed.
		String s = this.fieldUrl;
		if (s != null) {
			// Remove query
			int x = s.indexOf('?');
			if (x >= 0)
				s = s.substring(0, x);
			// Remove fragment
			x = s.indexOf('#');
			if (x >= 0)
				s = s.substring(0, x);
		}

		// Append
		if (path.startsWith("?") || path.startsWith("#")) {
			if (s != null)
				s += path;
			else
				s = path;
			return s;
		}

		// Absolute path
		if (path.startsWith("/")) {
			if (s != null) {
				// Use root URL
				s = this.getRootURL(s);
				// Drops a slash that would double with the one the path starts with, but keeps the
				// "//" of an empty authority, as in file:///.
				if (s.endsWith("/") && !s.endsWith("://"))
					s = s.substring(0, s.length() - 1);
				s += path;
			} else
				s = path;
			return s;
		}

		// Relative path
		if (s != null) {
			if (s.endsWith("/"))
				s += path;
			else {
				int x = s.lastIndexOf('/');
				if (x >= 0)
					s = s.substring(0, x + 1) + path;
				else
					s = path;
			}
		} else
			s = path;
		return s;
	}

	protected String getRootURL(String url) {
		int y = url.indexOf("://");
		if (y < 0)
			return url;
		int z = url.indexOf('/', y + 3);
		if (z < 0)
			return url;
		return url.substring(0, z);
	}

	protected String getCanonicalURL(String url) {
		int from = 0;
		int len = url.length();
		int x = url.indexOf("/../", from);
		if (x < 0)
			return url;
		LinkedList list = new LinkedList();
		while (from < len) {
			// Scan for segment
			x = url.indexOf('/', from);
			if (x < 0) {
				// Add last segment
				list.add(url.substring(from));
				break;
			}
			String s = url.substring(from, x + 1);
			if (s.equals("../")) {
				// Collapse parent
				if (!list.isEmpty())
					list.removeLast();
			} else {
				// Add segment
				list.add(s);
			}
			from = x + 1;
		}
		StringBuffer sbuf = new StringBuffer();
		for (Iterator i = list.iterator(); i.hasNext();)
			sbuf.append((String) i.next());
		return sbuf.toString();
	}
}
