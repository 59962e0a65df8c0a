package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A singleton to manage the Balloon tips.
 *
 */
public class BalloonManager {
    
    /**
     * Shared instance.
     */
    private static BalloonManager sharedInstance;
    
    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(BalloonManager.class.getName());

    /**
     * Default constructor. This instance can only be created from this
     * package or from subclasses.
     */
    protected BalloonManager() {
    }
    
    /**
     * Getter.
     *
     * @return The shared instance of this singleton.
     */
    public static BalloonManager getSharedInstance() {
        // The instance is created lazily on the first call.
        if(sharedInstance == null) {
            sharedInstance = new BalloonManager();
        }
        return sharedInstance;
    }
    
    /**
     * Shows a balloon above a component, usually a component clicked by the
     * user called from an Action:
     *
     * <pre>
     * <code>
     *      // a sample Action:
     *      Action testAction = new AbstractAction("Test") {
     *
     *          public void actionPerformed(ActionEvent e)
     *              // Create the balloon:
     *              Balloon balloon = new Balloon();
     *              // ...
     *              // ...
     *              // Add components to the balloon:
     *              // ...
     *              // ...
     *              // Finally:
     *              BalloonManager.getSharedInstance().showBalloon(toolBar, balloon,
     *                      0, 0 //);
     *          }
     *      };
     * </code>
     * </pre>
     *
     * @param owner - A Component that will hold the balloon.
     * @param balloon - The balloon component.
     * @param x - The x offset relative to the owner location.
     * @param y - The y offset relative to the owner location.
     */
    public void showBalloon(
            Component owner,
            Balloon balloon,
            int x,
            int y) {
        showBalloon(owner, balloon, x, y, null);
    }

    /**
     * Shows a balloon above a component.
     *
     * @param owner - A Component that will hold the balloon.
     * @param balloon - The balloon component to be shown. This argument must
     * not be null.
     * @param x - The x offset relative to the owner location.
     * @param y - The y offset relative to the owner location.
     * @param listener - A listener to be notified when the balloon is
     * shown/hidden. This argument can be null.
     */
    public void showBalloon(
            Component owner,
            Balloon balloon,
            int x,
            int y,
            PopupMenuListener listener) {

        Window win = getWindow(owner);
        if (win == null) {
            // An owner outside any window shows nothing.
            return;
        }
        
        JLayeredPane layeredPane = null;
        if (win instanceof JFrame) {
            JFrame frame = (JFrame) win;
            layeredPane = frame.getLayeredPane();
        }
        if (win instanceof JDialog) {
            JDialog dialog = (JDialog) win;
            layeredPane = dialog.getLayeredPane();
        }
        // Only JFrame and JDialog provide the layered pane used here. Any other window silently
        // shows nothing.
        if (layeredPane == null) {
            return;
        }
        
        Component content = balloon;
        // The listener is stored on the balloon so dispose() can send the matching
        // becomes-invisible event.
        balloon.setPopupMenuListener(listener);

        /*
         * Set the location:
         */
        Point location = getLocation(owner);
        // The balloon's size must be set before this call, since its bottom-right corner is placed
        // at the owner's origin plus (x, y). An owner at (200, 100) with a 120x60 balloon and zero
        // offsets puts the balloon at (80, 40).
        location.x += x - balloon.getWidth();
        location.y += y - balloon.getHeight();
        content.setLocation(location);

        Fadeable fadeable = null;
        // The balloon is made fully transparent before it is added, so it does not appear at full
        // strength before the fade starts.
        if (balloon != null) {
            // start fully transparent, the balloon fades in afterwards:
            balloon.setAlpha(0);
        } else if (content instanceof Fadeable) {
            fadeable = (Fadeable)content;
            fadeable.setAlpha(0);
        }
        
        // invoke the listener:
        if (listener != null) {
            PopupMenuEvent ev = new PopupMenuEvent(content);
            // The listener is told before the balloon is added to the pane.
            listener.popupMenuWillBecomeVisible(ev);
        }
        
        // The popup layer sits above the window's normal content.
        layeredPane.add(content, JLayeredPane.POPUP_LAYER);
        
        if (balloon != null) {
            balloon.fadeIn();
        } else if (fadeable != null) {
            FadeUtil.fadeIn(fadeable, 20, 10);
        }
    }

    /**
     * Returns the window that holds the given component.
     *
     * @param comp - A component present in some Window.
     * @return The Window or null if it could not be found.
     */
    protected Window getWindow(Component comp) {
        while (comp != null) {
            if (comp instanceof Window) {
                return (Window)comp;
            }
            // Walks up the parents and returns null when the chain ends without a Window.
            comp = comp.getParent();
        }
        return null;
    }

    /**
     * Returns the location of the component if coordinates is expressed in
     * terms of the "Root" window.
     *
     * @param comp - The component present in the Window.
     * @return A point with the component location.
     */
    protected Point getLocation(Component comp) {

        // taking the coords of the component:
        int x = 0;
        int y = 0;
        while(comp != null && !(comp instanceof Window)) {

            // top window not included:
            Container parent = comp.getParent();
            // The child directly under the window, the root pane, is not added, so the point is
            // relative to the root pane.
            if (parent != null && parent instanceof Window) {
                break;
            }

            x += comp.getX();
            y += comp.getY();
            comp = parent;
        }
        return new Point(x, y);
    }
 
    /**
     * Main method.
     * 
     * @param args
     */
    public static void main(String[] args) {
        try {
            // Let's start the show:
            JFrame frame = new JFrame("Balloon");
            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(1, 1));
            
            // Dummy component:
            JFileChooser chooser = new JFileChooser();
            panel.add(chooser);
            
            JPanel panel2 = new JPanel();
            panel2.setLayout(new FlowLayout());
            ActionListener actionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    
                    Balloon balloon = new Balloon();
                    balloon.setBackground(Color.yellow);
                    balloon.setForeground(Color.black);
                    FadeablePanel fp = new FadeablePanel();
                    fp.setBackground(null);
                    fp.setLayout(new GridLayout(1, 1));
                    fp.add(new JLabel("Hello World!"));
                    balloon.add(fp);
                    Dimension pref = balloon.getPreferredSize();
                    // Bounds come from the preferred size so showBalloon can place the balloon by
                    // its width and height.
                    balloon.setBounds(0, 0, pref.width, pref.height);
                    BalloonManager.getSharedInstance().showBalloon(
                            (Component)e.getSource(),
                            balloon,
                            0, 
                            0);
                }
            };
            int c = 0;
            for(c = 0; c < 5; c++) {                
                JButton button1 = new JButton("Test " + c);
                button1.addActionListener(actionListener);
                panel2.add(button1);
            }
            panel.add(panel2);
            
            frame.setContentPane(panel);
            frame.addWindowListener(new WindowAdapter(){
                @Override
                public void windowClosing(WindowEvent e) {
                    super.windowClosing(e);                    
                    // Closing the demo frame ends the process.
                    System.exit(0);
                }
            });
    
            frame.setBounds(100, 100, 500, 500);
            frame.setVisible(true);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            // Any startup failure is logged and the process exits.
            System.exit(0);
        }
    }
}
