package com.dravivik.util.swing;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An abstract class for LookAndFeelStyle implementations.
 *
 */
public abstract class AbstractLookAndFeelStyle implements LookAndFeelStyle {

    private String name;

    private String tooltip;

    private Icon icon;

    /**
     * For logging purposes.
     */
    private static final Logger logger = Logger.getLogger(AbstractLookAndFeelStyle.class.getName());

    /**
     * Creates an icon from the given resource and class.
     * @param clazz - A class used to retrieve the resource.
     * @param resource - A resource name.
     * @return An icon, or null if it could not be created.
     */
    public static Icon createIcon(Class clazz, String resource) {
        try {
            // The resource name is resolved relative to the package of clazz unless it starts with
            // '/'.
            URL url = clazz.getResource(resource);
            if (url == null) {
                // A missing resource becomes an exception so it is logged below like any other
                // failure.
                throw new FileNotFoundException(resource);
            }
            return new ImageIcon(url);
        } catch (Throwable e) {
            // Every failure, including errors, is logged and ends in a null icon, so callers must
            // handle null.
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Creates a image from the given resource and class.
     * @param comp - A component.
     * @param clazz - A class used to retrieve the resource.
     * @param resource - A resource name.
     * @return An Image.
     */
    public static Image createImage(Component comp, Class clazz, String resource) throws Exception {
        URL url = clazz.getResource(resource);
        if (url == null) {
            throw new FileNotFoundException(resource);
        }
        Image img = new ImageIcon(url).getImage();
        // Blocks until the image has loaded, so its width and height are known when it is passed
        // to createImageTexture.
        MediaTracker tracker = new MediaTracker(comp);
        tracker.addImage(img, 0);
        tracker.waitForID(0);
        return img;
    }    

    /**
     * Creates a texture (brush) stuff to use with Java 2D Graphics.
     *
     * @param comp - A component.
     * @param img - An image. It must already be loaded.
     * @return A TexturePaint
     */
    public static TexturePaint createImageTexture(Component comp, Image img) {
        
        // The image must already be loaded. An unknown size is reported as -1, and BufferedImage
        // rejects non-positive sizes with IllegalArgumentException.
        int iw = img.getWidth(comp);
        int ih = img.getHeight(comp);
        // TYPE_INT_RGB has no alpha channel, so transparency in the source image is not kept in
        // the texture.
        BufferedImage bi = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
        Graphics2D tG2 = bi.createGraphics();
        
        tG2.drawImage(img,0,0,comp);
        // The anchor rectangle has the image's own size at the origin, so the texture repeats at
        // native size starting from (0,0) in user space.
        Rectangle r= new Rectangle(0, 0, iw, ih);
        return new TexturePaint(bi,r);        
    }    
    
    /**
     * Creates a texture (brush) stuff to use with Java 2D Graphics.
     *
     * @param comp - A component.
     * @param clazz - A class.
     * @param resource - A resource name.
     * @return A TexturePaint
     */
    public static TexturePaint createImageTexture(Component comp, Class clazz, String resource) throws Exception {
        Image img = createImage(comp, clazz, resource);
        return createImageTexture(comp, img);
    }    
    
    
    
    /**
     * Getter method
     * @return The icon.
     */
    @Override
    public Icon getIcon() {
        return this.icon;
    }

    /**
     * Getter method
     * @return The name.
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Getter method
     * @return The tooltip.
     */
    @Override
    public String getTooltip() {
        return this.tooltip;
    }

    /**
     * Setter method.
     * @param newIcon - the icon to set.
     */
    protected void setIcon(Icon newIcon) {
        this.icon = newIcon;
    }

    /**
     * Setter method.
     * @param newName - the name to set.
     */
    protected void setName(String newName) {
        this.name = newName;
    }

    /**
     * Setter method.
     * @param newTooltip - the tooltip to set.
     */
    protected void setTooltip(String newTooltip) {
        this.tooltip = newTooltip;
    }
}
