/*
 * Paints a strip beside a JTable with one renderer cell per table row, stamped through a
 * CellRendererPane, then draws separator lines over them. setTable registers this component as the
 * table's property listener and passes the table's model to setTableModel, which moves the model
 * listener and calls resizeAndRepaint. A later "model" property change and each model event take
 * the same resize path. Preferred height is row count times row height, and preferred width is the
 * widest renderer component. Each cell's value, selection and focus come from overridable hooks
 * that here return null and false.
 */
package com.dravivik.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Row header that paints one renderer cell per row of the attached table.
 * 
 * @see 	javax.swing.JComponent
 */
public class TableRowHeader extends JComponent implements
		TableModelListener, PropertyChangeListener {
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 9149967038778520420L;
	
	/**
	 * Table whose row count and row height drive sizing and painting; while it is null nothing is
	 * painted and the preferred height is 0.
	 */
	private JTable table;

	/**
	 * Kept apart from the table so setTableModel can detach from the old model when the table
	 * reports a new one.
	 */
	private TableModel tableModel;

	/**
	 * Used for every header cell; with none set no cells are stamped and the preferred width is 0,
	 * and setting it does not call resizeAndRepaint.
	 */
	private TableCellRenderer rowHeaderCellRenderer;

	/**
	 * Stamping container for renderer components; initTableRowHeader adds it as this component's
	 * child.
	 */
	private CellRendererPane rendererPane;
	
	public TableRowHeader() {
		super();
				
		initTableRowHeader();
	}
	
	/**
	 * Example: 20 table rows of height 16 give 320; this uses the table's row count, while
	 * calculatePreferredWidth iterates the model's rows.
	 */
	protected int calculatePreferredHeight() {
		int rc = 0;
		
		JTable table = getTable();
		if (table != null) {
			int rowCount = table.getRowCount();
			int rowHeight = table.getRowHeight();
			
			rc = rowCount * rowHeight;
		} // if
		
		return rc;
	}
	
	/**
	 * Asks the renderer for every model row and keeps the widest preferred width, so widths 30, 42
	 * and 35 give 42; no model or no renderer gives 0.
	 */
	protected int calculatePreferredWidth() {
		int rc = 0;
		
		TableModel model = getTableModel();
		if (model != null) {
			int rowCount = model.getRowCount();
			for (int c = 0; c < rowCount; c++) {
				Component comp = getRendererComponent(c);
				
				if (comp != null) {
					Dimension dim = comp.getPreferredSize();
				
					if (dim != null && dim.width > rc) {
						rc = dim.width;
					} // if
				} // if
			} // for
		} // if
		
		return rc;
	}
	
	/**
	 * Calls the renderer the way a JTable column renderer is called, passing the attached table,
	 * the row and the three hook results; returns null without a renderer.
	 */
	protected Component getRendererComponent(int row) {
		Component rc = null;
		
		TableCellRenderer renderer = getRowHeaderCellRenderer();
		if (renderer != null) {
			// the row header is not a real table column
			int column = -1;
			Object value = getRowHeaderValue(row);
			boolean isSelected = isRowHeaderSelected(row);
			boolean hasFocus = hasRowHeaderFocus(row);
			
			rc = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} // if
		
		return rc;		
	}
	
	protected CellRendererPane getRendererPane() {
		return rendererPane;
	}
	
	public TableCellRenderer getRowHeaderCellRenderer() {
		return rowHeaderCellRenderer;
	}
	
	/**
	 * Subclass hook for the value shown in a header cell; here every row gets null.
	 */
	protected Object getRowHeaderValue(int row) {
		return null;
	}
	
	public JTable getTable() {
		return table;
	}
	
	public TableModel getTableModel() {
		return tableModel;
	}
	
	/**
	 * Subclass hook; here no header cell is ever drawn with focus.
	 */
	protected boolean hasRowHeaderFocus(int row) {
		return false;
	}
	
	protected void initTableRowHeader() {
		// Non-opaque, so the parent shows through; the foreground colour is the one paintComponent
		// uses for the separator lines.
		this.setOpaque(false);
		this.setForeground(Color.darkGray);
		
		CellRendererPane pane = new CellRendererPane();
		
		setRendererPane(pane);
		// Null layout leaves the renderer pane unsized, which suits it because it only stamps.
		setLayout(null);
		add(pane);
		
		// No table is attached yet, so this sets a preferred size of 0 by 0.
		resizeAndRepaint();
	}
	
	/**
	 * Subclass hook; here no header cell is ever drawn as selected.
	 */
	protected boolean isRowHeaderSelected(int row) {
		return false;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		int w = this.getWidth();
		JTable table = getTable();
		if (table == null) {
			return;
		} // if
		
		int rowCount = table.getRowCount();
		int rowHeight = table.getRowHeight();
		Rectangle rect = new Rectangle();
		int y = 0;
		
		for (int c = 0; c < rowCount; c++) {
			rect.x = 0;
			rect.y = y;
			rect.width = w;
			// One pixel shorter than the row, so the separator drawn below each cell is not
			// covered; cells start at y 0, rowHeight, 2 * rowHeight and so on.
			rect.height = rowHeight - 1;
			
			paintRowHeader(g, c, rect);
			y += rowHeight;
		} // for
				
		// Drops the stamped components once the cells are drawn, so the pane holds none between
		// paints.
		rendererPane.removeAll();
		
		g.setColor(getForeground());
		
		// Separators sit on each row's bottom pixel, e.g. row height 16 gives lines at y 15, 31,
		// 47, and end at x = w - 2, next to the vertical line at w - 1.
		y = rowHeight - 1;
		for (int c = 0; c < rowCount; c++) {
			g.drawLine(0, y, w - 2, y);
			y += rowHeight;
		} // for
		
		// After the loop y is one row past the last separator, so y - rowHeight is that
		// separator's y.
		g.drawLine(w-1, 0, w-1, y-rowHeight);
	}
	
	protected void paintRowHeader(Graphics g, int row, Rectangle rect) {
		Component component = getRendererComponent(row);
		
		if (component != null) {
			// The component is added to the pane before stamping; the final true asks the pane to
			// validate it at the given bounds.
			rendererPane.add(component);
			
			rendererPane.paintComponent(g, component, this, rect.x, rect.y, rect.width, rect.height, true);
		} // if
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the table's "model" property is handled; a new value that is not a TableModel,
		// including null, leaves the header with no model.
		if (evt.getPropertyName().equals("model")) {
			Object newValue = evt.getNewValue();
			TableModel newModel = (newValue instanceof TableModel) ? (TableModel) newValue : null;
						
			setTableModel(newModel);
		} // if
	}
	
	/**
	 * Recomputes both sizes on each call, so every model event queries the renderer for every row.
	 */
	protected void resizeAndRepaint() {
		int prefWidth = calculatePreferredWidth();
		int prefHeight = calculatePreferredHeight();
		
		setPreferredSize(new Dimension(prefWidth, prefHeight));
		
		revalidate();
		repaint();
	}
	
	protected void setRendererPane(CellRendererPane newRendererPane) {
		rendererPane = newRendererPane;
	}
	
	public void setRowHeaderCellRenderer(TableCellRenderer newRowHeaderCellRenderer) {
		rowHeaderCellRenderer = newRowHeaderCellRenderer;
	}
	
	/**
	 * The property listener moves here, and the table's current model is taken on; later the
	 * model listener changes when the table reports a new "model".
	 */
	public synchronized void setTable(JTable newTable) {
		if (table != null) {
			table.removePropertyChangeListener(this);
		} // if
		
		table = newTable;
		
		if (table != null) {
			table.addPropertyChangeListener(this);
		} // if
		
		// Always hands over the current model, which also resizes and repaints when the table is
		// cleared.
		setTableModel(table == null ? null : table.getModel());
	}
	
	protected synchronized void setTableModel(TableModel newTableModel) {
		// Detaches from the previous model before attaching to the new one, so the header listens
		// to at most one model.
		if (tableModel != null) {
			tableModel.removeTableModelListener(this);
		} // if
		
		tableModel = newTableModel;
		
		if (tableModel != null) {
			tableModel.addTableModelListener(this);
		} // if
		
		resizeAndRepaint();
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {
		// Any kind of model change resizes and repaints the whole header.
		resizeAndRepaint();
	}
}
