/*
 * Animates the alpha of a Fadeable with a repeating Swing timer. fade reads the current alpha,
 * builds a Fader that moves it by equal increments toward the target, and starts the timer; on
 * each tick the Fader sets the new alpha and repaints. After the given number of ticks the Fader
 * stops the timer and, when asked, removes the component from its parent. getFadeColor scales a
 * color's own alpha by a factor.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class FadeUtil {

	protected static class Fader implements ActionListener {
		private Fadeable		fadeable;
		private int				steps;
		private boolean			remove;
		private float			alpha;
		private float			delta;
		private int				step;
		private Timer			timer;
		
		
		public Fader(Fadeable fadeable, float startAlpha, float endAlpha, int steps, boolean remove) {
			this.fadeable = fadeable;
			this.steps = steps;
			this.remove = remove;
			this.alpha = startAlpha;
			// Example: fading from 0.2 to 1.0 in 4 steps gives a delta of 0.2, so the ticks set
			// about 0.4, 0.6, 0.8 and 1.0.
			this.delta = (endAlpha-startAlpha)/steps;
			this.step = 0;
		}
		
		
		
		public void actionPerformed(ActionEvent e) {
			alpha += delta;
			fadeable.setAlpha(alpha);
			fadeable.repaint();
			++step;
			// step counts ticks, so the timer stops on the tick that reaches steps. Removal only
			// happens when the Fadeable is also a Component that has a parent.
			if (step >= steps) {
				if (remove && (fadeable instanceof Component)) {
					Component comp = (Component)fadeable;
					Container parent = comp.getParent();
					if (parent != null) {
						parent.remove(comp);
						parent.repaint();
					}
				}
				if (timer != null) {
					timer.stop();
					timer = null;
				}
			}
		}
	}
	
	
	private FadeUtil() {
	}

	
	
	public static Color getFadeColor(Color col, float alpha) {
		// A factor of 1.0 returns the same Color object unchanged.
		if (alpha == 1.0f) {
			return col;
		}
		int r = col.getRed();
		int g = col.getGreen();
		int b = col.getBlue();
		// Example: a factor of 0.5 on a color with alpha 255 gives (int)127.5, which is 127.
		int a = (int)(col.getAlpha() * alpha);
		return new Color(r, g, b, a);
	}
	
	
	public static void fadeIn(Fadeable fadeable, int steps, int ms) {
		float endAlpha = 1.0f;
		boolean remove = false;
		fade(fadeable, endAlpha, steps, ms, remove);
	}
	public static void fadeOut(Fadeable fadeable, int steps, int ms) {
		float endAlpha = 0.0f;
		boolean remove = false;
		fade(fadeable, endAlpha, steps, ms, remove);
	}
	public static void fadeOutAndRemove(Fadeable fadeable, int steps, int ms) {
		float endAlpha = 0.0f;
		boolean remove = true;
		fade(fadeable, endAlpha, steps, ms, remove);
	}
	public static void fade(Fadeable fadeable, float endAlpha, int steps, int ms, boolean remove) {
		// ms is the delay between ticks, not the total time; the whole fade takes about steps
		// times ms.
		int delay = ms;
		float startAlpha = fadeable.getAlpha();
		Fader fader = new Fader(fadeable, startAlpha, endAlpha, steps, remove);
		Timer timer = new Timer(delay, fader);
		// The Fader keeps the timer so it can stop it after the last step.
		fader.timer = timer;
		timer.setRepeats(true);
		timer.start();
	}
	
}
