package com.dravivik.util.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A component with {@link java.awt.Component} animation feature.
 * 
 */
public class AnimatedComponent extends JComponent {

    private static final long serialVersionUID = 3237886900126963534L;

    /**
     * Number of blinks before it stops. Values less than zero mean it will
     * continue to blink until stopTimer() is invoked.
     */
    private int repeatCount = 10;

    /**
     * {@link javax.swing.Timer} that specifies the delay to move to the next
     * component of the array.
     */
    private Timer timer;

    /**
     * Number of pending blinks.
     */
    private int pending = 0;

    /**
     * Indicates if the component is animating.
     */
    private boolean animating = false;

    /**
     * Current index in the array.
     */
    private int index = 0;

    /**
     * Delay in milliseconds.
     */
    private int delay = 1000;

    /**
     * Array of components to animate.
     */
    private Component[] animatedComponents;

    /**
     * Default instance.
     */
    public AnimatedComponent() {

        // Using a Grid layout makes easy to fill all the space.
        setLayout(new GridLayout(1, 1));
    }

    /**
     * This method is invoked by the timer, indicating that the animation
     * sequence has to move on to the next component.
     */
    protected void animate() {
        // With no components the count is 0, so every tick is treated as the end of a cycle.
        int index = getIndex(); // zero-based
        int count = getCount();
        // a full cycle has been completed:
        if (index >= count - 1) {
            // A negative pending count means endless repetition and is never decremented. With
            // repeatCount 10, pending reaches 0 and the timer stops after the tenth full cycle;
            // repeatCount 0 stops after the first cycle.
            if (pending >= 0) {
                pending--;
                if (pending < 1) {
                    stopTimer();
                }
            }
        }
        // move to the next component, wrapping around to the first one
        int i = index + 1; 
        if (i >= count) {
            i = 0;
        }
        setIndex(i);
        refresh();
    }

    /**
     * Creates the Timer that will trigger the blinking state changing events at
     * regular intervals.
     *
     * @return A Timer for a regular task execution.
     */
    protected Timer createTimer() {
        // A Swing Timer fires on the event dispatch thread, so animate() may change the children
        // directly.
        Timer timer = new Timer(getDelay(), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                animate();
            }
        });
        return timer;
    }

    /**
     * Getter method.
     *
     * @return The animatedComponents.
     */
    public Component[] getAnimatedComponents() {
        return this.animatedComponents;
    }

    /**
     * Getter method.
     *
     * @return The number of components.
     */
    public int getCount() {
        return this.animatedComponents == null ? 0 : this.animatedComponents.length;
    }

    /**
     * Getter method.
     *
     * @return The delay.
     */
    public int getDelay() {
        return this.delay;
    }

    /**
     * Getter method.
     *
     * @return The index.
     */
    public int getIndex() {
        return this.index;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSize() {
        Component comp = null;
        // The size comes from the first component, whichever one is currently shown.
        if (this.animatedComponents != null && this.animatedComponents.length > 0) {
            comp = this.animatedComponents[0];
        }
        return comp == null ? super.getPreferredSize() : comp.getPreferredSize();
    }

    /**
     * Getter method.
     *
     * @return The repeatCount.
     */
    public int getRepeatCount() {
        return this.repeatCount;
    }

    /**
     * Getter method.
     *
     * @return The timer.
     */
    protected Timer getTimer() {
        if (this.timer == null) {
            // The timer is created lazily, so stopTimer can be called before the animation has
            // ever started.
            this.timer = createTimer();
        }
        return this.timer;
    }

    /**
     * Getter method.
     *
     * @return The animating attribute.
     */
    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * Shows the component at the current index.
     */
    protected void refresh() {
        // Only the current component is a child at any time. An out-of-range index or a null entry
        // leaves the component empty.
        removeAll();
        Component comp = null;
        int i = getIndex();
        if ((i >= 0) && (i < getCount())) {
            comp = this.animatedComponents[i];
        }
        if (comp != null) {
            add(comp);
        }
        validate();
        repaint();
    }

    /**
     * Setter method.
     *
     * @param newAnimatedComponents The animatedComponents to set.
     */
    public void setAnimatedComponents(Component[] newAnimatedComponents) {
        this.animatedComponents = newAnimatedComponents;
        // The index is kept as it is. With a shorter array it may point past the end until the
        // next tick wraps it to 0.
        refresh();
    }

    /**
     * Setter method.
     *
     * @param newAnimating The animating to set.
     */
    public void setAnimating(boolean newAnimating) {
        this.animating = newAnimating;
        // Start the blink!
        if (newAnimating) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * Setter method.
     *
     * @param newDelay The delay to set.
     */
    public void setDelay(int newDelay) {
        // This has no effect on a running timer. The delay is applied at the next startTimer from
        // a stopped state.
        this.delay = newDelay;
    }

    /**
     * Setter method.
     *
     * @param newIndex The index to set.
     */
    public void setIndex(int newIndex) {
        this.index = newIndex;
    }

    /**
     * Setter method.
     *
     * @param newBlinkCount The repeatCount to set.
     */
    public void setRepeatCount(int newBlinkCount) {
        this.repeatCount = newBlinkCount;
    }

    /**
     * Setter method.
     *
     * @param newBlinkTimer The timer to set.
     */
    void setTimer(Timer newBlinkTimer) {
        this.timer = newBlinkTimer;
    }

    /**
     * Starts the blinking, invoked by
     * {@link AnimatedComponent#setAnimating(boolean)}.
     */
    protected void startTimer() {
        Timer timer = getTimer();
        // The repeat budget is reset even while running, which extends the current animation. A
        // new delay takes effect only when the timer starts from a stopped state.
        this.pending = getRepeatCount();
        if (timer.isRunning()) {
            return;
        }
        timer.setDelay(getDelay());
        timer.setRepeats(true);
        timer.start();
    }

    /**
     * Stops the blinking, invoked by
     * {@link AnimatedComponent#setAnimating(boolean)}.
     */
    protected void stopTimer() {
        Timer timer = getTimer();
        // The reset to the first component happens only when a running timer is stopped.
        if (!timer.isRunning()) {
            return;
        }
        timer.stop();
        setIndex(0);
        refresh();
    }
}
