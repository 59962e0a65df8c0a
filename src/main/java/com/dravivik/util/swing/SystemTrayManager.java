package com.dravivik.util.swing;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Image;

/** Manager for the system tray and its icons. */
public interface SystemTrayManager {
  /**
   * Tells whether a system tray is available.
   *
   * @return {@code true} if the system tray is supported on the current platform, {@code
   *     false} otherwise
   */
  public boolean isSupported();

  /**
   * Returns the size a tray icon occupies in the system tray.
   *
   * @return the recommended size for tray icons
   */
  public Dimension getTrayIconSize();

  /**
   * Creates a new tray icon showing the given image.
   *
   * @param image tray icon image
   * @return a {@code SystemTrayIcon}
   */
  public SystemTrayIcon createTrayIcon(Image image);

  /**
   * Adds the given icon to the system tray.
   *
   * @param trayIcon SystemTrayIcon
   * @throws AWTException if the icon cannot be added for any reason
   */
  public void addTrayIcon(SystemTrayIcon trayIcon) throws AWTException;

  /**
   * Removes the given icon from the system tray.
   *
   * @param trayIcon SystemTrayIcon
   * @throws AWTException if the icon cannot be removed for any reason
   */
  public void removeTrayIcon(SystemTrayIcon trayIcon) throws AWTException;
}
