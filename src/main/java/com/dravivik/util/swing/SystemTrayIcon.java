package com.dravivik.util.swing;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPopupMenu;

/** Representation of an icon in the system tray bar. */
public interface SystemTrayIcon {
  /** @return the image */
  public Image getImage();

  /** @param image the image to set */
  public void setImage(Image image);

  /** @return image auto resize flag */
  public boolean isImageAutoSize();

  /** @param autoSize image auto resize flag */
  public void setImageAutoSize(boolean autoSize);

  /** @return tool tip text */
  public String getTooltip();

  /** @param tooltip tool tip text */
  public void setTooltip(String tooltip);

  /** @return popup menu */
  public JPopupMenu getPopupMenu();

  /** @param popup popup menu */
  public void setPopupMenu(JPopupMenu popup);

  /** @param listener action listener */
  public void addActionListener(ActionListener listener);

  /** @param listener action listener */
  public void removeActionListener(ActionListener listener);

  /** @param listener mouse listener */
  public void addMouseListener(MouseListener listener);

  /** @param listener mouse listener */
  public void removeMouseListener(MouseListener listener);

  /** @param listener mouse motion listener */
  public void addMouseMotionListener(MouseMotionListener listener);

  /** @param listener mouse motion listener */
  public void removeMouseMotionListener(MouseMotionListener listener);
}
