/*
 * A borderless popup window that closes itself when its owner moves, resizes or is hidden, when
 * focus leaves it, or when a menu selection begins that it did not open. initPopupWindow listens
 * on the owner and creates a focus handler that attaches to every component in the window,
 * following later additions and removals. A focus loss starts a 2 ms one-shot timer; when it fires
 * with no focus owner left in the window, the window is disposed, so focus can pass between the
 * popup's own children without closing it. showPopup registers with the shared
 * MenuSelectionManager and shows the window, and both hidePopup and dispose remove that
 * registration and the owner listener again.
 */
package com.dravivik.util.swing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A Popup Window based on a {@link JWindow}. It is disposed
 * when its owner is moved, resized or hidden, or when a menu
 * selection outside of it happens. Subclasses can change the
 * popup behaviour overriding the methods {@link #hidePopup()},
 * {@link #showPopup()} and {@link #initPopupWindow()}.
 */
public class PopupWindow extends JWindow {
	
	private static final long serialVersionUID = 5972353236739288554L;
	
	private static final Logger logger = Logger.getLogger(PopupWindow.class.getName());
	
	/**
	 * Registered with the shared MenuSelectionManager only between showPopup and hidePopup or
	 * dispose.
	 */
	protected class PopupChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			popupMenuSelectionStateChanged(e);
		}
	}

	/**
	 * As a container listener it keeps focus listening on every current child, attaching to
	 * children as they are added and detaching from those removed.
	 */
	protected class PopupFocusHandler implements FocusListener, ContainerListener {
		protected PopupFocusHandler() {
			super();
			
			// Constructing the handler is all the setup needed: it walks this window and all its
			// descendants.
			installComponent( PopupWindow.this );
		}
		
		public void focusGained(FocusEvent e) {
			popupFocusGained(e);
		}
		
		public void focusLost(FocusEvent e) {
			popupFocusLost(e);
		}

		public void componentAdded(ContainerEvent e) {
			Component comp = e.getChild();
			if(comp != null) {
				installComponent(comp);
			}
		}
		
		public void componentRemoved(ContainerEvent e) {
			Component comp = e.getChild();
			if(comp != null) {
				uninstallComponent(comp);
			}
		}
		
		/**
		 * Recurses under each container's tree lock, so its child list holds still during the
		 * walk.
		 */
		protected void installComponent(Component comp) {
			comp.addFocusListener(this);
			if( comp instanceof Container ) {
				Container cont = (Container) comp;
				
				synchronized(cont.getTreeLock()) {
					cont.addContainerListener(this);
					
					final int count = cont.getComponentCount();
					for( int c = 0 ; c < count ; c++ ) {
						installComponent( cont.getComponent(c) );
					}
				}
			}
		}
		
		protected void uninstallComponent(Component comp) {
			comp.removeFocusListener(this);
			if( comp instanceof Container ) {
				Container cont = (Container) comp;
				synchronized (cont.getTreeLock()) {
					cont.removeContainerListener(this);
					
					final int count = cont.getComponentCount();
					for( int c = 0 ; c < count ; c++ ) {
						uninstallComponent( cont.getComponent(c) );
					}
				}
			}
			
		}
		
		protected void finalize() throws Throwable {
			uninstallComponent( PopupWindow.this );
		}
	}
	
	/**
	 * componentShown does nothing; any of the other three owner changes disposes the popup.
	 */
	public class OwnerWindowListener implements ComponentListener {

		public void componentResized(ComponentEvent e) {
			dispose();
		}

		public void componentMoved(ComponentEvent e) {
			dispose();
		}

		public void componentShown(ComponentEvent e) {
		}

		public void componentHidden(ComponentEvent e) {
			dispose();
		}
		
	} // end of inner class: OwnerWindowListener
	
	private PopupChangeListener popupChangeListener = new PopupChangeListener();
	
	private OwnerWindowListener ownerWindowListener = new OwnerWindowListener();

	/**
	 * Delays the focus check after a focus loss; one-shot, built in initPopupWindow.
	 */
	private Timer focusLostTimer;
	
	public PopupWindow() {
		super();
		initPopupWindow();
	}

	/**
	 * The owner becomes the nearest Frame among the invoker and its ancestors, or null when none
	 * is found.
	 */
	public PopupWindow(Component invoker) {
		this( getFrame(invoker) );
	}

	public PopupWindow(Frame invoker) {
		super(invoker);
		initPopupWindow();
	}
	
	protected void finalize() throws Throwable {
		dispose();
	}
	
	/**
	 * The owner, a menu and focus close the popup here, not through hidePopup, so the listeners
	 * that hold it go too.
	 */
	@Override
	public void dispose() {
		MenuSelectionManager.defaultManager().removeChangeListener(popupChangeListener);
		getOwner().removeComponentListener(ownerWindowListener);
		super.dispose();
	}
	
	protected static Frame getFrame(Component comp) {
		for( ; comp != null ; comp = comp.getParent() ) {
			if( comp instanceof Frame ) return (Frame) comp;
		}
		return null;
	}
	
	/**
	 * If focus moved to another component inside this window during the delay, getFocusOwner is
	 * non-null and the popup stays open.
	 */
	protected void handleLostTimerEvent() {
		if( getFocusOwner() == null ) {
			dispose();
		}
	}
	
	/**
	 * Only hides the window and detaches its listeners; unlike dispose, the window itself is not
	 * released.
	 */
	public void hidePopup() {
		MenuSelectionManager.defaultManager().removeChangeListener(popupChangeListener);
		getOwner().removeComponentListener(ownerWindowListener);			

		super.setVisible(false);
	}
	
	protected void initPopupWindow() {
		// The 2 ms delay gives a focus transfer between two children of the popup time to finish
		// before the window checks whether anything inside still has focus.
		focusLostTimer = new Timer(2,new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				handleLostTimerEvent();
			}
		});
		focusLostTimer.setRepeats(false);
		
		getOwner().addComponentListener(ownerWindowListener);
		
		// Installs itself on this window and every child, so a focus loss starts the timer.
		new PopupFocusHandler();
		
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
		enableInputMethods(false);
	}
	
	/**
	 * True for a JPopupMenu whose invoker lies inside this window, such as a context menu opened
	 * from the popup's own contents; such menus must not close the popup.
	 */
	protected boolean isSubPopupMenu(MenuElement menuElement) {
		if(menuElement != null)
		{
			Component comp = menuElement.getComponent();
			if(comp != null && comp instanceof JPopupMenu) 
			{
				JPopupMenu popupMenu = (JPopupMenu) comp;
				
				Component invoker = popupMenu.getInvoker();
				if(invoker != null) {
					return isAncestorOf(invoker);
				}
			}
		}
		
		return false;
	}
	
	protected void popupFocusGained(FocusEvent ev) {
		logger.info("popupFocusGained: "+ ev);
	}
	
	protected void popupFocusLost(FocusEvent ev) {
		logger.info("popupFocusLost: "+ ev);
		
		// The timer is started only when no component of this window holds focus and it is not
		// already pending, so a burst of losses yields one check.
		if( getFocusOwner() == null && ! focusLostTimer.isRunning() ) {
			focusLostTimer.start();
		}
	}
	
	protected void popupMenuSelectionStateChanged(ChangeEvent ev) {
		logger.info("popupMenuSelectionStateChanged: "+ ev);
		
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
		MenuElement[] popupPath = msm.getSelectedPath();
		
		// Only the root of the selected path is checked; an empty path, as when a menu closes,
		// leaves the popup open.
		if(
			popupPath != null && popupPath.length > 0 
			&& ! isSubPopupMenu( popupPath[0] ) 
		) {
			dispose();
		}
	}
	
	public void showPopup() {
		logger.info("showPopup: "+ this);

		MenuSelectionManager.defaultManager().addChangeListener(popupChangeListener);
		
		super.setVisible(true);
		
		// Taking focus at once means a later focus loss can start the close timer.
		requestFocus();
	}
	
} // end of class: PopupWindow
