package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;

import javax.swing.JPanel;

/**
 * A custom {@link javax.swing.JPanel} that supports a custom Paint or Image as
 * a background.
 *
 */
public class BackgroundPanel extends JPanel {

    private static final long serialVersionUID = 2277461924006861134L;


    /**
     * If it's set to true, the custom background will be used. otherwise, it
     * behaves like a normal panel (like the default implementation).
     */
    private boolean customBackgroundEnabled = true;

    /**
     * The background paint (it may be a plain color).
     */
    private Paint backgroundPaint = Color.white;

    /**
     * The background image, in case it is defined.
     */
    private Image backgroundImage = null;

    /**
     * Default instace.
     */
    public BackgroundPanel() {
        super();

        // This runs from the constructor, so a subclass override runs before the subclass's own
        // fields are initialized.
        initBackgroundPanel();
    }

    /**
     * Initializes this instance.
     */
    protected void initBackgroundPanel() {

        /*
         * this instance will do all custom paintings.
         */
        setOpaque(false);
    }

    /**
     * Paints the component. If the <code>customBackgroundEnabled</code>
     * property is true, only the custom background will be painted,
     * otherwise, the default implementation will be called.
     *
     * @param g - The graphics object that will do the painting.
     */
    @Override
    protected void paintComponent(Graphics g) {

        // The panel is not opaque, so on the default path its background is not filled and
        // whatever lies behind shows through.
        if (!this.customBackgroundEnabled) {

            /*
             * custom background is disabled: the normal stuff.
             */
            super.paintComponent(g);
        } else {
            paintCustomBackground(g);
        }
    }

    /**
     * Getter method.
     *
     * @return The customBackgroundEnabled attribute.
     */
    public boolean isCustomBackgroundEnabled() {
        return this.customBackgroundEnabled;
    }

    /**
     * Setter method.
     *
     * @param customBackgroundEnabled The customBackgroundEnabled to set.
     */
    public void setCustomBackgroundEnabled(boolean customBackgroundEnabled) {
        this.customBackgroundEnabled = customBackgroundEnabled;
    }

    /**
     * Paints the background of the component, only called when
     * customBackgroundEnabled is set to true.
     *
     * Note: this method does not support opaque components, only custom paint,
     * either with a color or a texture image.
     *
     * @param g - The graphics object that will do the painting.
     */
    protected void paintCustomBackground(Graphics g) {

        // paint the background:
        int width = getWidth();
        int height = getHeight();

        // An image takes precedence over the paint. It is stretched to the full panel size,
        // neither tiled nor kept at its aspect ratio.
        if (this.backgroundImage != null) {

            Image img = this.backgroundImage;
            int sx1 = 0;
            int sy1 = 0;
            int sx2 = img.getWidth(null);
            int sy2 = img.getHeight(null);
            int dx1 = 0;
            int dy1 = 0;
            int dx2 = width;
            int dy2 = height;
            // With a null observer nothing repaints when loading finishes, so the image should
            // already be loaded. Its size is also read with a null observer.
            g.drawImage(
                    img,
                    dx1,
                    dy1,
                    dx2,
                    dy2,
                    sx1,
                    sy1,
                    sx2,
                    sy2, /* dr = destination rectangle, sr = source rectangle. */
                    null /* observer, not in this case */);
        } else {

            // painting with Java2D:
            Graphics2D g2d = (Graphics2D) g;

            // Any Paint works here, so a TexturePaint tiles instead of stretching.
            g2d.setPaint(this.backgroundPaint);
            g.fillRect(0, 0, width, height);
        }
    }

    /**
     * Getter method
     *
     * @return The backgroundPaint.
     */
    public Paint getBackgroundPaint() {
        return this.backgroundPaint;
    }

    /**
     * Setter method.
     *
     * @param backgroundPaint The backgroundPaint to set.
     */
    public void setBackgroundPaint(Paint backgroundPaint) {
        // No repaint is triggered here or in setBackgroundImage, so callers repaint to show the
        // change.
        this.backgroundPaint = backgroundPaint;
    }

    /**
     * Getter method
     *
     * @return The backgroundImage.
     */
    public Image getBackgroundImage() {
        return this.backgroundImage;
    }

    /**
     * Setter method.
     *
     * @param backgroundImage The backgroundImage to set.
     */
    public void setBackgroundImage(Image backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
}
