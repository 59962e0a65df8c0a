package com.dravivik.util.swing.icons;

/**
 * Classpath locations of the bundled icons.
 */
public class Resources {
	/**
	 * The Path
	 */
	private static final String			PATH								= "/com/dravivik/util/swing/icons/";
	
	/**
	 * The MatchingMapping Icon
	 */
	public static final String			MATCHINGMAPPING_GIF					= PATH + "MatchingMapping.gif";
	
	/**
	 * The Back Icon
	 */
	public static final String			BKWARD_NAV_GIF						= PATH + "bkward_nav.gif";
	
	/**
	 * The Browse File Icon
	 */
	public static final String			BROWSE_FILE_GIF						= PATH + "browse_file.gif";
	
	/**
	 * The Cancel Icon
	 */
	public static final String			CANCEL_GIF							= PATH + "cancel.gif";
	
	/**
	 * The Forward Icon
	 */
	public static final String			FORWARD_NAV_GIF						= PATH + "forward_nav.gif";
	
	/**
	 * The Laf Chooser Icon
	 */
	public static final String			LAFCHOOSER_GIF						= PATH + "lafChooser.gif";
	
	/**
	 * The Refresh Icon
	 */
	public static final String			NAV_REFRESH_GIF						= PATH + "nav_refresh.gif";
	
	/**
	 * The Stop Icon
	 */
	public static final String			NAV_STOP_GIF						= PATH + "nav_stop.gif";
	
	/**
	 * The Okay Icon
	 */
	public static final String			OKAY_GIF							= PATH + "okay.gif";
}
