/*
 * Lets the user drag the boundaries between the rows and columns of a GridBagLayout container by
 * registering itself as that container's mouse and mouse-motion listener. Hovering over a gap near
 * a boundary shows a resize cursor. A press there records which column or row boundary is held in
 * gridx or gridy, and each drag redraws an XOR divider line at the pointer's offset. On release
 * the divider is erased, and the offset is added to the internal padding of the components on one
 * side of the boundary and taken from the other side, after which the container is laid out again.
 * Press, drag and release share these fields and are synchronized on this object.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * Provides a mechanism by which components in a container
 * using GridBagLayout may be resized at runtime.
 * 
 */
public class GridBagResizeSupport implements MouseListener, MouseMotionListener {
	/**
	 * Container whose GridBagLayout is resized; this object is one of its mouse listeners.
	 */
	private Container container;
	/**
	 * Point of the press; drag offsets are measured from it.
	 */
	private Point startPoint;
	/**
	 * Index of the column whose right edge is being dragged; -1 when no column drag is active.
	 */
	private int gridx = -1;
	/**
	 * Index of the row whose bottom edge is being dragged; gridx and gridy both -1 means no drag
	 * is in progress.
	 */
	private int gridy = -1;
	/**
	 * Pointer offset in pixels along the drag axis, which is also where the divider was last
	 * drawn, so that it can be erased.
	 */
	private int relativePosition = 0;
	/**
	 * Pixel tolerance on each side of a boundary within which a press or hover counts as on it.
	 */
	private int spacing = 4;
	private int dividerSize = 4;
	
	public GridBagResizeSupport(Container container) {
		setContainer(container);
	}

	/**
	 * Adds pady to ipady for every component whose rows cover gridy, including components that
	 * span several rows; a negative pady shrinks the row. GridBagLayout.getConstraints returns a
	 * copy, so setConstraints is needed to store the change.
	 */
	protected void adjustGridHeight(int gridy, int pady) {
		Iterator i = getGridYComponents(gridy);
		while (i.hasNext()) {
			Component comp = (Component)i.next();
			GridBagConstraints gbc = getGridBagConstraints(comp);
			if (gbc != null) {
				gbc.ipady += pady;
				getGridBagLayout().setConstraints(comp, gbc);
			}
		}
	}
	
	protected void adjustGridWidth(int gridx, int padx) {
		Iterator i = getGridXComponents(gridx);
		while (i.hasNext()) {
			Component comp = (Component)i.next();
			GridBagConstraints gbc = getGridBagConstraints(comp);
			if (gbc != null) {
				gbc.ipadx += padx;
				getGridBagLayout().setConstraints(comp, gbc);
			}
		}
	}

	/**
	 * Components with no constraints never count as containing a cell.
	 */
	protected boolean containsGrid(Component comp, int gridx, int gridy) {
		GridBagConstraints gbc = getGridBagConstraints(comp);
		return gbc == null ? false : containsGrid(gbc, gridx, gridy);
	}
	
	protected boolean containsGrid(GridBagConstraints gbc, int gridx, int gridy) {
		return containsGridX(gbc, gridx) && containsGridY(gbc, gridy);
	}
	
	/**
	 * The span is half-open: gridx 1 with gridwidth 2 covers columns 1 and 2 but not 3.
	 */
	protected boolean containsGridX(GridBagConstraints gbc, int gridx) {
		return gbc.gridx <= gridx && gbc.gridx + gbc.gridwidth > gridx;
	}
	
	protected boolean containsGridY(GridBagConstraints gbc, int gridy) {
		return gbc.gridy <= gridy && gbc.gridy + gbc.gridheight > gridy;
	}

	public Container getContainer() {
		return container;
	}

	public int getDividerSize() {
		return dividerSize;
	}

	protected GridBagConstraints getGridBagConstraints(Component comp) {
		GridBagLayout layout = getGridBagLayout();
		return layout == null ? null : layout.getConstraints(comp);
	}
	
	/**
	 * Null when the layout is not a GridBagLayout, and getGridBagConstraints then returns null.
	 */
	protected GridBagLayout getGridBagLayout() {
		LayoutManager layout = getContainer().getLayout();
		if (layout != null && (layout instanceof GridBagLayout)) {
			return (GridBagLayout)layout;
		}
		return null;
	}
	
	protected Iterator getGridXComponents(int gridx) {
		Component[] comps = getContainer().getComponents();
		Vector v = new Vector();
		for (int c = 0; c < comps.length; c++) {
			GridBagConstraints gbc = getGridBagConstraints(comps[c]);
			if (gbc != null && containsGridX(gbc, gridx)) {
				v.add(comps[c]);
			}
		}
		return v.iterator();
	}
	
	/**
	 * Sums the widths into running boundaries and returns the column whose right edge x lies
	 * strictly within spacing of that edge. Example widths {100, 50}, spacing 4: x 102 gives 0, x
	 * 149 gives 1, x 90 gives -1 because it falls inside column 0, and x 300 runs past every
	 * boundary and gives -1.
	 */
	protected int getGridXSplitIndex(int x, int[] widths) {
		int count = widths.length;
		int i = 0;
		int space = getSpacing();
		for (int c = 0; c < count; c++) {
			i += widths[c];
			if (x < i + space) {
				if (x > i - space) {
					return c;
				} else {
					return -1; // least greater values already past
				}
			}
		}
		return -1;
	}
	
	protected Iterator getGridYComponents(int gridy) {
		Component[] comps = getContainer().getComponents();
		Vector v = new Vector();
		for (int c = 0; c < comps.length; c++) {
			GridBagConstraints gbc = getGridBagConstraints(comps[c]);
			if (gbc != null && containsGridY(gbc, gridy)) {
				v.add(comps[c]);
			}
		}
		return v.iterator();
	}
	
	protected int getGridYSplitIndex(int y, int[] heights) {
		int count = heights.length;
		int i = 0;
		int space = getSpacing();
		for (int c = 0; c < count; c++) {
			i += heights[c];
			if (y < i + space) {
				if (y > i - space) {
					return c;
				} else {
					return -1; // least greater values already past
				}
			}
		}
		return -1;
	}

	public int getSpacing() {
		return spacing;
	}

	/**
	 * getComponentAt returns the container itself for a point over no child, so this is true only
	 * over a child; resizing therefore starts only in the gaps.
	 */
	protected boolean isComponent(int x, int y) {
		Component comp = getContainer().getComponentAt(x, y);
		return comp != null && comp != getContainer();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public synchronized void mouseDragged(MouseEvent e) {
		// Drag events with no press on a boundary are ignored.
		if (gridx < 0 && gridy < 0) {
			return;
		}

		int[][] dims = getGridBagLayout().getLayoutDimensions();
		int[] widths = dims[0];
		int[] heights = dims[1];
		
		if (gridx >= 0) {
			int relativeX = e.getX() - startPoint.x;
			
			// XOR drawing twice restores the pixels, so redrawing at the old offset erases the
			// previous divider.
			paintVerticalDivider(gridx, widths, relativePosition); // undraw
			relativePosition = relativeX;
			paintVerticalDivider(gridx, widths, relativePosition); // draw
		} else if (gridy >= 0) {
			int relativeY = e.getY() - startPoint.y;
			
			paintHorizontalDivider(gridy, heights, relativePosition); // undraw
			relativePosition = relativeY;
			paintHorizontalDivider(gridy, heights, relativePosition); // draw
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// Restores the normal cursor when the pointer leaves the container.
		container.setCursor(Cursor.getDefaultCursor());
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public synchronized void mouseMoved(MouseEvent e) {
		Container cont = getContainer();
		if (cont == null) {
			return;
		}
		
		int x = e.getX();
		int y = e.getY();
		
		Cursor cursor = Cursor.getDefaultCursor();
		
		// Boundaries are looked for only in gaps, so pointers over children keep the default
		// cursor.
		if (!isComponent(x, y)) {
			int[][] dims = getGridBagLayout().getLayoutDimensions();
			int[] widths = dims[0];
			int[] heights = dims[1];

			int splitX = getGridXSplitIndex(x, widths);
			int splitY = getGridYSplitIndex(y, heights);

			// When a point lies near both a column and a row boundary, the column wins.
			if (splitX >= 0 || splitY >= 0) {
				if (splitX >= 0) {
					cursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
				} else {
					cursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
				}
			}
		}
		container.setCursor(cursor);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public synchronized void mousePressed(MouseEvent e) {
		// Cleared so that a press away from any boundary leaves no stale start point.
		startPoint = null;
		
		int x = e.getX();
		int y = e.getY();
		
		if (!isComponent(x, y)) {
			int[][] dims = getGridBagLayout().getLayoutDimensions();
			int[] widths = dims[0];
			int[] heights = dims[1];

			int splitX = getGridXSplitIndex(x, widths);
			int splitY = getGridYSplitIndex(y, heights);

			if (splitX >= 0 || splitY >= 0) {
				if (splitX >= 0) {
					startPoint = new Point(x, y);
					gridx = splitX;
					gridy = -1;
					relativePosition = 0;
					// Drawn at offset 0 so the first drag event can erase it by drawing it again.
					paintVerticalDivider(splitX, widths, relativePosition);
				} else if (splitY >= 0) {
					startPoint = new Point(x, y);
					gridx = -1;
					gridy = splitY;
					relativePosition = 0;
					paintHorizontalDivider(splitY, heights, relativePosition);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public synchronized void mouseReleased(MouseEvent e) {
		if (gridx < 0 && gridy < 0) {
			return;
		}

		int[][] dims = getGridBagLayout().getLayoutDimensions();
		int[] widths = dims[0];

		// A release that triggers a popup erases the divider but does not resize.
		boolean adjust = !e.isPopupTrigger();
		
		if (gridx >= 0) {
			paintVerticalDivider(gridx, widths, relativePosition); // undraw
		} else if (gridy >= 0) {
			paintHorizontalDivider(gridy, dims[1], relativePosition); // undraw
		}
		
		if (adjust) {
			if (gridx >= 0) {
				// The left column gains the offset and the next column loses it. Example: dragging
				// the boundary after column 1 by 12 px to the right adds 12 to ipadx in column 1
				// and subtracts 12 in column 2.
				adjustGridWidth(gridx, relativePosition);
				adjustGridWidth(gridx + 1, -relativePosition);
			} else if (gridy >= 0) {
				adjustGridHeight(gridy, relativePosition);
				adjustGridHeight(gridy + 1, -relativePosition);
			}
			
			// Validates, lays out and repaints so the new padding takes effect at once.
			getContainer().validate();
			getContainer().doLayout();
			getContainer().repaint();
		}
		
		// Ends the drag; the next press must find a boundary again.
		gridx = -1;
		gridy = -1;
	}
	
	/**
	 * Uses XOR mode with white on a Graphics obtained from the container, so painting the same
	 * rectangle twice erases it; the Graphics is disposed after each stroke.
	 */
	protected void paintDivider(int x, int y, int w, int h) {
		Graphics g = getContainer().getGraphics();
		g.setXORMode(Color.white);
		g.setColor(Color.black);
		g.fillRect(x, y, w, h);
		g.setPaintMode();
		g.dispose();
	}

	/**
	 * The row's bottom edge is the sum of heights through row gridy; the count is capped at the
	 * row count. Example heights {30, 40}, gridy 0, offset 5, divider 4: a bar 4 px high spanning
	 * the full container width with its top at y 33.
	 */
	protected void paintHorizontalDivider(int gridy, int[] heights, int relativeY) {
		int y = 0;
		int count = Math.min(heights.length, gridy + 1);
		for (int c = 0; c < count; c++) {
			y += heights[c];
		}
		int divSize = getDividerSize();
		paintDivider(0, y + relativeY - divSize / 2, getContainer().getWidth(), divSize);
	}

	protected void paintVerticalDivider(int gridx, int[] widths, int relativeX) {
		int x = 0;
		int count = Math.min(widths.length, gridx + 1);
		for (int c = 0; c < count; c++) {
			x += widths[c];
		}
		int divSize = getDividerSize();
		paintDivider(x + relativeX - divSize / 2, 0, divSize, getContainer().getHeight());
	}

	/**
	 * Moves both listeners from the old container to the new one; null detaches without attaching.
	 */
	public synchronized void setContainer(Container newContainer) {
		if (container != null) {
			container.removeMouseListener(this);
			container.removeMouseMotionListener(this);
		}
		container = newContainer;
		if (newContainer != null) {
			newContainer.addMouseListener(this);
			newContainer.addMouseMotionListener(this);
		}
	}

	/**
	 * Used at the next divider paint.
	 */
	public synchronized void setDividerSize(int newDividerSize) {
		dividerSize = newDividerSize;
	}

	/**
	 * Used at the next hover or press.
	 */
	public synchronized void setSpacing(int newSpacing) {
		spacing = newSpacing;
	}
}
