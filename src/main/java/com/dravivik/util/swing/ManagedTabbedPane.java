/*
 * A tab pane that floats one shared close button over the tab under the mouse pointer. Mouse moves
 * map the pointer to a tab through the UI's tab bounds and pass that index to showCloseButton.
 * showCloseButton puts the button into the root pane's layered pane at the right end of that tab,
 * converting coordinates by summing the offsets of each ancestor. closeButtonTabIndex records the
 * tab the button sits on, or -1 while it is hidden; hideCloseButton removes the button and resets
 * it, and is called on resize, move, pointer exit, tab removal and when the feature is switched
 * off. Listeners added through addCloseButtonActionListener get the button's clicks and can read
 * getCloseButtonTabIndex to learn which tab was meant.
 */
package com.dravivik.util.swing;

import com.dravivik.util.swing.icons.Resources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

/**
 * A TabbedPane with a 'close' button for each tab.
 */
public class ManagedTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 3119924148079065668L;

	/**
	 * Created lazily by getCloseButton; this single instance moves from tab to tab rather than one
	 * button per tab.
	 */
	private JButton closeButton;
	/**
	 * showCloseButton compares against this value to avoid placing the button again on the tab it
	 * already occupies.
	 */
	private int closeButtonTabIndex = -1;

	/**
	 * When false, showCloseButton treats every request as index -1, so the button is only ever
	 * hidden.
	 */
	private boolean showCloseButton = true;
	
	private static final Logger logger = Logger.getLogger(ManagedTabbedPane.class.getName());

	public ManagedTabbedPane() {
		super();
		initManagedTabbedPane();
	}
	
	/**
	 * The button is created on first use if needed, so a listener can be registered before any tab
	 * is hovered.
	 */
	public void addCloseButtonActionListener(ActionListener l) {
		getCloseButton().addActionListener(l);
	}

	protected JButton createCloseButton() {
		JButton closeButton = new JButton();

		// If loading the icon throws, the error is logged and both icons stay null, leaving a
		// button with no image.
		ImageIcon cancelIcon = null;
		try {
			cancelIcon = new ImageIcon(getClass().getResource(Resources.CANCEL_GIF));
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		ImageIcon disabledIcon = cancelIcon == null 
			? null 
			: new ImageIcon(GrayFilter.createDisabledImage(cancelIcon.getImage()));

		// The greyed copy is the resting look and the full-colour icon shows only on rollover, so
		// the button lights up just while the pointer is over it.
		closeButton.setIcon(disabledIcon);
		closeButton.setRolloverEnabled(true);
		closeButton.setRolloverIcon(cancelIcon);
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setOpaque(false);

		// The pane's own exit handler keeps the button when the pointer moves onto it, so this
		// listener is what removes it once the pointer leaves the button itself.
		MouseAdapter mouseAdapter = new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				hideCloseButton();
			}
		};
		closeButton.addMouseListener(mouseAdapter);

		return closeButton;
	}
	
	protected JButton getCloseButton() {
		if(closeButton == null) {
			closeButton = createCloseButton();
		}
		return closeButton;
	}

	public int getCloseButtonTabIndex() {
		return closeButtonTabIndex;
	}
	
	/**
	 * Returns the first tab whose bounds contain (x, y) in this pane's coordinates, or -1 when
	 * none does or no UI is installed; a point in the empty strip beside the last tab gives -1.
	 */
	public int getTabIndex(int x,int y) {
		int tabIndex = -1;

		TabbedPaneUI tabbedUI = getUI();
		if (tabbedUI != null) {
			final int tabCount = getTabCount();
			for (int c = 0; c < tabCount; c++) {
				Rectangle rect = tabbedUI.getTabBounds(this, c);
				if (rect != null && rect.contains(x, y)) {
					tabIndex = c;
					break;
				}
			}
		}
		
		return tabIndex;
	}

	public synchronized void hideCloseButton() {
		JButton button = getCloseButton();
		if(button == null) return;
		
		// The button lives in the layered pane, not in this pane, so it is taken off whatever
		// parent holds it and only the rectangle it covered is repainted.
		Container parent = button.getParent();
		if(parent != null) {
			Rectangle rect = button.getBounds();
			
			parent.remove(button);
			if(rect != null) {
				parent.repaint(rect.x, rect.y, rect.width, rect.height);
			}
		}
		
		// Disabling a button clears its rollover state, so the button does not show up already
		// highlighted the next time it is placed.
		button.setEnabled(false);
		button.setEnabled(true);

		closeButtonTabIndex = -1;
	}
	
	protected void initManagedTabbedPane() {
		// Every move either shows the button on the hovered tab or, for index -1, hides it.
		MouseMotionAdapter motionAdapter = new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				super.mouseMoved(e);
				
				final int x = e.getX();
				final int y = e.getY();
				final int tabIndex = getTabIndex(x,y);
				
				showCloseButton(tabIndex);
			}
		};
		final MouseMotionListener motionListener = motionAdapter;
		
		MouseAdapter mouseAdapter = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				super.mouseEntered(e);
				
				// Reusing the move logic makes the button appear as soon as the pointer enters,
				// without waiting for a first move.
				motionListener.mouseMoved(e);
			}

			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				
				final int x = e.getX();
				final int y = e.getY();
				
				// Moving from a tab onto the button fires an exit on this pane because the button
				// is not its child; the position is then re-evaluated, which keeps the same tab
				// index and leaves the button in place.
				if( isCloseButtonArea(x,y) ) {
					motionListener.mouseMoved(e);
				}
				else {
					hideCloseButton();
				}
			}
		};
		
		// A resize or move changes where the tabs sit on screen, so the button's stored
		// layered-pane bounds no longer fit; hiding it makes the next mouse move place it again.
		ComponentAdapter compAdapter = new ComponentAdapter() {
			public void componentResized(ComponentEvent ev) {
				super.componentResized(ev);
				hideCloseButton();
			}
			
			public void componentMoved(ComponentEvent ev) {
				super.componentMoved(ev);
				hideCloseButton();
			}
		};
				
		addComponentListener(compAdapter);
		addMouseMotionListener(motionAdapter);
		addMouseListener(mouseAdapter);
	}

	/**
	 * The point is converted to layered-pane coordinates because the button's bounds are in that
	 * space; the result is false when there is no root pane or the button is not mounted.
	 */
	protected boolean isCloseButtonArea(int x,int y) {
		boolean result = false;

		Point point = translatePointToLayeredPane(x,y);
		if(point != null) {
			JButton button = getCloseButton();
			if(button != null) {
				if(button.getParent() != null) {
					Rectangle rect = button.getBounds();
					if(rect != null)
					{
						if(rect.contains(point.x,point.y)) {
							result = true;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public boolean isShowCloseButton() {
		return showCloseButton;
	}

	public void removeAll() {
		// Force removal of close button if is in figure this
		// component too.
		hideCloseButton();
		
		super.removeAll();
	}

	public void removeCloseButtonActionListener(ActionListener l) {
		getCloseButton().removeActionListener(l);
	}

	public void removeTabAt(int index) {
		// Force removal of close button if is in figure this
		// component too.
		hideCloseButton();
		
		super.removeTabAt(index);
	}

	protected void setCloseButton(JButton newCloseButton) {
		closeButton = newCloseButton;
	}

	/**
	 * Switching off hides the button at once; switching on takes effect with the next mouse event.
	 */
	public void setShowCloseButton(boolean newShowCloseButton) {
		showCloseButton = newShowCloseButton;
		if( ! newShowCloseButton ) {
			hideCloseButton();
		}
	}

	public synchronized void showCloseButton(int tabIndex) {
		final JButton button = getCloseButton();
		if(button == null) return;
		
		if( ! isShowCloseButton() ) {
			tabIndex = -1;
		}
		
		if(tabIndex < 0) {
			hideCloseButton();
		}
		else if(closeButtonTabIndex != tabIndex) {
			hideCloseButton();
			
			TabbedPaneUI tabbedUI = getUI();
			JRootPane rootPane = getRootPane();
			JLayeredPane layeredPane = rootPane == null ? null : rootPane.getLayeredPane();
			
			if(tabbedUI != null && layeredPane != null) {
				Rectangle tabRect = tabbedUI.getTabBounds(this,tabIndex);
				
				final int h = tabRect.height;
				int absX = (tabRect.x + tabRect.width - h);
				int absY = tabRect.y + (h / 2) - 8;
				
				Point point = translatePointToLayeredPane(absX,absY);
				if(point != null) {
					absX = point.x;
					absY = point.y;
					
					button.setBounds(absX, absY, h, h);
					layeredPane.add(button);
					// Layer -1 is above the frame content layer that holds this pane, so the
					// button draws over the tab, yet below anything placed on DEFAULT_LAYER.
					layeredPane.setLayer(button,JLayeredPane.DEFAULT_LAYER.intValue() - 1);
					
					closeButtonTabIndex = tabIndex;
				}
			}
		}
	}
	
	/**
	 * Sums the x/y offsets of this pane and of each ancestor below the JRootPane or Window, giving
	 * root-pane coordinates, or null without a root or layered pane. A point (5, 5) in this pane
	 * at (10, 40) inside a content pane at (0, 0) becomes (15, 45).
	 */
	protected Point translatePointToLayeredPane(int x,int y) {
		final JRootPane rootPane = getRootPane();
		if(rootPane == null) return null;

		final JLayeredPane layeredPane = rootPane.getLayeredPane();
		if(layeredPane == null) return null;

		int absX = x;
		int absY = y;
		
		for (Component comp = this
			; comp != null 
					&& ! (comp instanceof Window) 
					&& ! (comp instanceof JRootPane)
			; comp = comp.getParent()) {
			absX += comp.getX();
			absY += comp.getY();
		}
		
		return new Point(absX,absY);
	}
	
} // end of class: ManagedTabbedPane
