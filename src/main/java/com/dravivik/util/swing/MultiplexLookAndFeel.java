package com.dravivik.util.swing;

import java.util.logging.Logger;

import javax.swing.LookAndFeel;
import javax.swing.plaf.multi.MultiLookAndFeel;

/**
 * A delegator {@link LookAndFeel} wrapping by default
 * a {@link MultiLookAndFeel LookAndFeel} instance.
 */
public class MultiplexLookAndFeel extends LookAndFeelWrapper
{
	/**
	 * Used only by the no-argument constructor. Package-visible and static, so changing it affects
	 * instances created afterwards.
	 */
	static ClassLoader classLoader = ClassLoader.getSystemClassLoader();
	
	private static final Logger logger = Logger.getLogger(MultiplexLookAndFeel.class.getName());
	
	/**
	 * Construct a delegator LookAndFeel wrapping the
	 * given {@link LookAndFeel} instance.
	 * 
	 * @param laf The {@link LookAndFeel} instance to wrap.
	 * @param loader The ClassLoader for this LookAndFeel.
	 */
	public MultiplexLookAndFeel(LookAndFeel laf,ClassLoader loader) {
		super(laf,loader);
		
		// Logged at FINE only, so nothing shows at default logging levels.
		logger.fine("************************************");
		logger.fine("YEAH: " + this);
		logger.fine("ClassLoader: " + loader);
		logger.fine("************************************");
	}

	/**
	 * Construct a <code>MultiLookAndFeel</code> wrapper.
	 * 
	 * @param loader The ClassLoader for this LookAndFeel.
	 * @see MultiLookAndFeel
	 */
	public MultiplexLookAndFeel(ClassLoader loader) {
		this(new MultiLookAndFeel(),loader);
	}
	
	/**
	 * Construct a <code>MultiLookAndFeel</code> wrapper.
	 * The provided ClassLoader is a system class loader.
	 * 
	 * @see MultiLookAndFeel
	 */
	public MultiplexLookAndFeel() {
		// Each instance wraps its own new MultiLookAndFeel.
		this(new MultiLookAndFeel( ),classLoader);
	}

}
