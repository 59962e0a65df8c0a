/*
 * A two-column Key/Value table with Add and Remove buttons that edits a Properties object in
 * place. setProperties, also reached through setObject, builds a fresh table model from the
 * entries. A model listener calls storeRows after every change, and storeRows clears the
 * Properties, refills it from all rows and then fires a "properties" change. The constructor lays
 * out the widgets, installs a fixed column model and a selection listener that enables Remove only
 * while a row is selected, and starts with nothing bound. The table's model must stay a
 * DefaultTableModel, since storeRows, actionAdd and actionRemove cast it.
 */
package com.dravivik.util.swing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A Panel that is a {@link Customizer Customizer} for
 * a {@link Properties Properties} bean.
 */
public class PropertiesCustomizer extends JPanel implements Customizer {

	private static final long serialVersionUID = 9135936430370544569L;
	
	/**
	 * Null until setProperties receives an object; while null, table edits are kept in the rows
	 * only and not written back.
	 */
	private Properties properties;
	
	private JScrollPane jScrollPane = null;
	private JTable jTableProps = null;
	private JPanel jPanel = null;
	private JButton jButtonAdd = null;
	private JButton jButtonRemove = null;

	/**
	 * Constructs a customizer for {@link Properties properties}.
	 */
	public PropertiesCustomizer() {
		super();
		initialize();
		initPropertiesCustomizer();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Button row: row 1, not stretched, pinned to the right edge.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.weighty = 0.0D;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.gridy = 1;
		// The table's scroll pane fills row 0 and takes all spare width and height.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(361, 237));
		this.add(getJScrollPane(), gridBagConstraints);
		this.add(getJPanel(), gridBagConstraints1);
	}

	/**
	 * The bean must be a Properties or null; any other type fails with ClassCastException at the
	 * cast.
	 */
	public void setObject(Object bean) {
		setProperties((Properties) bean);
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTableProps());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTableProps	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getJTableProps() {
		if (jTableProps == null) {
			jTableProps = new JTable();
		}
		return jTableProps;
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * Shows the entries as Key / Value rows. Every edit of the rows is written back into the
	 * properties.
	 */
	public void setProperties(Properties properties) {
		// The reference itself is kept, so later edits change the caller's object directly.
		this.properties = properties;
		
		// Rows follow the iteration order of the Properties, which is unspecified, so they need
		// not match insertion order.
		DefaultTableModel model = new DefaultTableModel(new Object[] {"Key", "Value"}, 0);
		if (properties != null) {
			for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				model.addRow(new Object[] {entry.getKey(), entry.getValue()});
			}
		}
		// The listener is added after the rows are filled, so loading the rows does not trigger a
		// write-back.
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				storeRows();
			}
		});
		getJTableProps().setModel(model);
	}

	/**
	 * Replaces the entries of the properties by the rows; a row with an empty key is not stored.
	 */
	protected void storeRows() {
		if (properties == null) {
			return;
		}
		DefaultTableModel model = (DefaultTableModel) getJTableProps().getModel();
		// Clearing before refilling makes a key whose row was deleted or renamed disappear. If two
		// rows share a key, the later row wins: rows (a,1) and (a,2) store a=2.
		properties.clear();
		for (int row = 0; row < model.getRowCount(); row++) {
			Object key = model.getValueAt(row, 0);
			Object value = model.getValueAt(row, 1);
			if (key != null && key.toString().length() > 0) {
				// A null cell is stored as "" because Properties, being a Hashtable, rejects null
				// values.
				properties.put(key, value == null ? "" : value);
			}
		}
		// With the old value null, the event fires even though the same object is passed as the
		// new value.
		firePropertyChange("properties", null, properties);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			// Remove sits right of Add with no left inset, so the 4 px gap between them comes from
			// Add's right inset.
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(4, 0, 4, 4);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
			gridBagConstraints2.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJButtonAdd(), gridBagConstraints2);
			jPanel.add(getJButtonRemove(), gridBagConstraints3);
		}
		return jPanel;
	}

	/**
	 * This method initializes jButtonAdd	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonAdd() {
		if (jButtonAdd == null) {
			jButtonAdd = new JButton();
			jButtonAdd.setText("Add");
			jButtonAdd.setMargin(new Insets(2, 4, 2, 4));
			jButtonAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionAdd();
				}
			});
		}
		return jButtonAdd;
	}

	/**
	 * This method initializes jButtonRemove	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonRemove() {
		if (jButtonRemove == null) {
			jButtonRemove = new JButton();
			jButtonRemove.setText("Remove");
			jButtonRemove.setMargin(new Insets(2, 4, 2, 4));
			jButtonRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionRemove();
				}
			});
		}
		return jButtonRemove;
	}

	/**
	 * Do Initialization related to {@link PropertiesCustomizer}
	 */
	protected void initPropertiesCustomizer() {
		// With auto-creation off, every model later set by setProperties keeps this Key/Value
		// column model instead of rebuilding the columns.
		this.getJTableProps().setAutoCreateColumnsFromModel(false);

		DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
		TableColumn columnKey = new TableColumn(0);
		columnKey.setHeaderValue("Key");
		columnModel.addColumn(columnKey);
		TableColumn columnValue = new TableColumn(1);
		columnValue.setHeaderValue("Value");
		columnModel.addColumn(columnValue);
		getJTableProps().setColumnModel(columnModel);
		getJTableProps().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				checkEnable();
			}
		});
		// Starts with an empty model and no Properties bound, so edits stay in the table until an
		// object is set.
		setProperties(null);

		checkEnable();
	}
	
	/**
	 * Remove is enabled only while a row is selected.
	 */
	protected void checkEnable() {
		// getSelectedRow returns -1 when nothing is selected, which disables Remove.
		boolean enableRemove = getJTableProps().getSelectedRow() >= 0;
		getJButtonRemove().setEnabled(enableRemove);
	}
	
	/**
	 * Called by the Add button: appends an empty row.
	 */
	protected void actionAdd() {
		((DefaultTableModel) getJTableProps().getModel()).addRow(new Object[] {"", ""});
	}

	/**
	 * Called by the Remove button: deletes the selected row.
	 */
	protected void actionRemove() {
		int row = getJTableProps().getSelectedRow();
		if (row >= 0) {
			// Cancelling throws away the unfinished cell edit instead of committing it to a row
			// that is about to be deleted.
			if (getJTableProps().isEditing()) {
				getJTableProps().getCellEditor().cancelCellEditing();
			}
			((DefaultTableModel) getJTableProps().getModel()).removeRow(row);
		}
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
