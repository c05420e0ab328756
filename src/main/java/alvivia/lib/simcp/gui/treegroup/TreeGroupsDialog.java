/*
 * Shows a SizeClassGroups in a dialog and lets the user recolor its groups and prune the ids of
 * the selected group. The dialog registers itself as an Observer of the groups in setData and
 * detaches when the window closes. Every change goes into the shared treeGroups object and then
 * through its updateObservers call: picking a table row sets selectedGroup, editing a color sets
 * crownColor, and deleting ids removes them from the selected group's set. update() then refreshes
 * the selection label, the id list and the color table. Neither inner model keeps a copy of the
 * data; each reads treeGroups on every call.
 */
package alvivia.lib.simcp.gui.treegroup;

import alvivia.lib.simcp.gui.ColorEditor;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.SortedSet;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jeeb.lib.util.AmapDialog;
import jeeb.lib.util.Translator;

public class TreeGroupsDialog extends AmapDialog implements Observer {
	static {
		// Registers the label bundle once per class load, so every Translator.swap key used below
		// can resolve.
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}
	protected static Preferences prefs = Preferences.userNodeForPackage(TreeGroupsDialog.class);

	/**
	 * The groups being shown. It is null until setData runs, so every inner model and handler
	 * checks it before reading selectedGroup or the displayable groups.
	 */
	protected SizeClassGroups treeGroups;
	
	/**
	 * Lists one row per displayable group, with its name and crown color. Picking a row changes
	 * the selected group.
	 */
	private TreeGroupsColorTable tblTreeGroupsColorTable;

	/**
	 * Constructs a new tree groups dialog.
	 * 
	 * @param parent
	 *            parent dialog of the dialog
	 */
	public TreeGroupsDialog(JDialog parent) {
		// initComponents must run before the table is built, because it creates pnlGroupColor.
		// Adding the table after that puts it below lblSelectedGroup in that panel's vertical box.
		super(parent);

		initComponents();
		tblTreeGroupsColorTable = new TreeGroupsColorTable();
		// The model is set before setData is ever called, so the column model already has the two
		// columns that TreeGroupsColorTable.setData looks up by index.
		tblTreeGroupsColorTable.setModel(new TreeGroupsColorTableModel());
		pnlGroupColor.add(tblTreeGroupsColorTable);
	}

	/**
	 * Sets the objects to show.
	 */
	public void setData(SizeClassGroups treeGroups) {
		// treeGroups is assigned before the table's setData, because selecting the row of the
		// current group reads it. The closing update(null, null) fills the label, list and table
		// at once, without waiting for the first notification.
		this.treeGroups = treeGroups;
		tblTreeGroupsColorTable.setData();
		treeGroups.addObserver(this);
		this.update(null, null);
	}

	/**
	 * Shows the name of the selected group in its label.
	 */
	void showSelectedGroup() {
		if (treeGroups != null) {
			lblSelectedGroup.setText("Selected : " + Translator.swap(treeGroups.selectedGroup.name));
		}
	}

	/**
	 * The Observer callback. Both arguments are ignored, which is why setData can call it with
	 * nulls. Each call rereads the live state from treeGroups.
	 */
	public void update(Observable obs, Object obj) {

		// showSelectedGroup dereferences treeGroups.selectedGroup, so a non-null treeGroups must
		// also have a selected group.
		showSelectedGroup();

		// ids list - model auto update does the job
		((TreeGroupsIdListModel) lstIdList.getModel()).update();
		
		// colors table - auto update does not the job
		((AbstractTableModel) tblTreeGroupsColorTable.getModel()).fireTableRowsUpdated(0, tblTreeGroupsColorTable.getRowCount() - 1);
		
	}

	/**
	 * Overrides Component.getName and returns a translated label instead of the component's name.
	 */
	public String getName() {
		return Translator.swap("CrownMapIntervener.name");
	}
	
	/**
	 * getSelectedIndex gives -1 when no id is selected. The model's remove loop never matches -1
	 * and returns null, so the set stays unchanged.
	 */
	protected void removeSelectedId() {
		((DefaultListModel) lstIdList.getModel()).remove(lstIdList.getSelectedIndex());
	}
	
	/**
	 * The list model overrides removeAllElements to clear the selected group's id set itself and
	 * notify, not the list's own storage.
	 */
	protected void removeAllIds() {
		((DefaultListModel) lstIdList.getModel()).removeAllElements();
	}


	/**
	 * 
	 * Init components.
	 * 
	 */
	private void initComponents() {

		pnlContent = new JPanel();
		lblTreeGroups = new JLabel();
		pnlTreeGroupAddDelete = new JPanel();
		btnAddCustomGroup = new JButton();
		tbtnDeleteCurrentTreeGroup = new JToggleButton();
		btnConfirmDeleteCurrentTreeGroup = new JButton();
		pnlBooleanOperations = new JPanel();
		cbBoolOpGroup1 = new JComboBox();
		cbBooleanOperation = new JComboBox();
		cbBoolOpGroup2 = new JComboBox();
		btnApplyBoolOperation = new JButton();
		jLabel2 = new JLabel();
		pnlIdList = new JPanel();
		spIdList = new JScrollPane();
		lstIdList = new JList();
		lblIdListTotal = new JLabel();
		lblIdListTotalLabel = new JLabel();
		btnDeleteId = new JButton();
		btnDeleteAll = new JButton();
		pnlGroupColor = new JPanel();
		lblSelectedGroup = new JLabel();

		// DISPOSE_ON_CLOSE makes the window fire windowClosed, and that is what detaches this
		// observer from treeGroups.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent evt) {
				formWindowClosed(evt);
			}
		});

		lblTreeGroups.setText(Translator.swap("treeGroups"));

		pnlTreeGroupAddDelete.setLayout(new javax.swing.BoxLayout(pnlTreeGroupAddDelete, javax.swing.BoxLayout.Y_AXIS));

		btnAddCustomGroup.setText(Translator.swap("add"));
		// Adding and deleting groups and the boolean-operation controls are created disabled, so
		// their handlers cannot be triggered from the dialog.
		btnAddCustomGroup.setEnabled(false);
		btnAddCustomGroup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddCustomGroupActionPerformed(evt);
			}
		});
		pnlTreeGroupAddDelete.add(btnAddCustomGroup);

		tbtnDeleteCurrentTreeGroup.setText(Translator.swap("delete"));
		tbtnDeleteCurrentTreeGroup.setEnabled(false);
		tbtnDeleteCurrentTreeGroup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tbtnDeleteCurrentTreeGroupActionPerformed(evt);
			}
		});
		pnlTreeGroupAddDelete.add(tbtnDeleteCurrentTreeGroup);

		btnConfirmDeleteCurrentTreeGroup.setText(Translator.swap("confirm"));
		btnConfirmDeleteCurrentTreeGroup.setEnabled(false);
		btnConfirmDeleteCurrentTreeGroup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnConfirmDeleteCurrentTreeGroupActionPerformed(evt);
			}
		});
		pnlTreeGroupAddDelete.add(btnConfirmDeleteCurrentTreeGroup);

		pnlBooleanOperations.setBorder(BorderFactory.createEtchedBorder());

		cbBoolOpGroup1.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbBoolOpGroup1.setEnabled(false);

		cbBooleanOperation.setEnabled(false);

		cbBoolOpGroup2.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbBoolOpGroup2.setEnabled(false);

		btnApplyBoolOperation.setText(Translator.swap("createResultingGroup"));
		btnApplyBoolOperation.setEnabled(false);
		btnApplyBoolOperation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnApplyBoolOperationActionPerformed(evt);
			}
		});

		jLabel2.setText(Translator.swap("booleanOperation"));
		jLabel2.setEnabled(false);

		GroupLayout pnlBooleanOperationsLayout = new GroupLayout(pnlBooleanOperations);
		pnlBooleanOperations.setLayout(pnlBooleanOperationsLayout);
		pnlBooleanOperationsLayout.setHorizontalGroup(pnlBooleanOperationsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlBooleanOperationsLayout.createSequentialGroup().addContainerGap().addGroup(pnlBooleanOperationsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jLabel2, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(pnlBooleanOperationsLayout.createSequentialGroup().addComponent(cbBoolOpGroup1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(cbBooleanOperation, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(cbBoolOpGroup2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(btnApplyBoolOperation, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pnlBooleanOperationsLayout.setVerticalGroup(pnlBooleanOperationsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlBooleanOperationsLayout.createSequentialGroup().addContainerGap().addComponent(jLabel2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlBooleanOperationsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cbBoolOpGroup1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(cbBooleanOperation, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(cbBoolOpGroup2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnApplyBoolOperation).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		pnlIdList.setBorder(BorderFactory.createEtchedBorder());

		// The id list reads straight from the selected group through TreeGroupsIdListModel, so it
		// shows whatever group the table selection points to.
		lstIdList.setModel(new TreeGroupsIdListModel());
		lstIdList.addKeyListener(new java.awt.event.KeyAdapter() {
			// keyPressed is used because getKeyCode is only meaningful on pressed and released
			// events. On keyTyped events it is VK_UNDEFINED, and the Delete test would never pass.
			public void keyPressed(java.awt.event.KeyEvent evt) {
				lstIdListKeyTyped(evt);
			}
		});
		spIdList.setViewportView(lstIdList);

		lblIdListTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// Only a start value. Each call to TreeGroupsIdListModel.getSize overwrites it with the
		// current id count.
		lblIdListTotal.setText("0");
		lblIdListTotal.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

		lblIdListTotalLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblIdListTotalLabel.setText("Total");

		btnDeleteId.setText(Translator.swap("delete"));
		btnDeleteId.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteIdActionPerformed(evt);
			}
		});

		btnDeleteAll.setText(Translator.swap("deleteAll"));
		btnDeleteAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteAllActionPerformed(evt);
			}
		});

		GroupLayout pnlIdListLayout = new GroupLayout(pnlIdList);
		pnlIdList.setLayout(pnlIdListLayout);
		pnlIdListLayout.setHorizontalGroup(pnlIdListLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblIdListTotalLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblIdListTotal, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(spIdList, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addComponent(btnDeleteId, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(btnDeleteAll, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		pnlIdListLayout.setVerticalGroup(pnlIdListLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlIdListLayout.createSequentialGroup().addComponent(lblIdListTotalLabel).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(lblIdListTotal).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(spIdList, javax.swing.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnDeleteId).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnDeleteAll).addGap(0, 0, 0)));

		pnlGroupColor.setBorder(BorderFactory.createEtchedBorder());
		pnlGroupColor.setLayout(new javax.swing.BoxLayout(pnlGroupColor, BoxLayout.Y_AXIS));

		// Placeholder text that showSelectedGroup replaces on the first update after setData.
		lblSelectedGroup.setText("jLabel1");
		pnlGroupColor.add(lblSelectedGroup);

		GroupLayout pnlContentLayout = new GroupLayout(pnlContent);
		pnlContent.setLayout(pnlContentLayout);
		pnlContentLayout.setHorizontalGroup(pnlContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlContentLayout.createSequentialGroup().addContainerGap().addGroup(pnlContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlContentLayout.createSequentialGroup().addGroup(pnlContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(pnlTreeGroupAddDelete, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(pnlIdList, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(pnlBooleanOperations, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(pnlGroupColor, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))).addComponent(lblTreeGroups)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pnlContentLayout.setVerticalGroup(pnlContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlContentLayout.createSequentialGroup().addContainerGap().addComponent(lblTreeGroups).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(pnlTreeGroupAddDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(pnlBooleanOperations, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(pnlGroupColor, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(pnlIdList, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

		getContentPane().add(pnlContent, java.awt.BorderLayout.PAGE_START);

		// pack sizes the dialog from the layouts above. A null argument to setLocationRelativeTo
		// centers it on the screen.
		pack();
		setLocationRelativeTo(null);

	}

	private void pnlHistogramGraphMouseClicked(java.awt.event.MouseEvent evt) {
	}

	private void btnAddCustomGroupActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void tbtnDeleteCurrentTreeGroupActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void btnConfirmDeleteCurrentTreeGroupActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void btnDeleteIdActionPerformed(java.awt.event.ActionEvent evt) {
		removeSelectedId();
	}

	private void lstIdListKeyTyped(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE) {
			removeSelectedId();
		}
	}

	private void btnDeleteAllActionPerformed(java.awt.event.ActionEvent evt) {
		removeAllIds();
	}

	/**
	 * Stops notifications to this closed dialog. treeGroups may still be null if setData was never
	 * called.
	 */
	private void formWindowClosed(java.awt.event.WindowEvent evt) {
		if (treeGroups != null) {
			treeGroups.deleteObserver(this);
		}
	}

	private void btnApplyBoolOperationActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private JButton btnAddCustomGroup;
	private JButton btnApplyBoolOperation;
	private JButton btnConfirmDeleteCurrentTreeGroup;
	private JButton btnDeleteAll;
	private JButton btnDeleteId;
	private JComboBox cbBoolOpGroup1;
	private JComboBox cbBoolOpGroup2;
	private JComboBox cbBooleanOperation;
	private JLabel jLabel2;
	private JLabel lblIdListTotal;
	private JLabel lblIdListTotalLabel;
	private JLabel lblSelectedGroup;
	private JLabel lblTreeGroups;
	private JList lstIdList;
	private JPanel pnlBooleanOperations;
	private JPanel pnlContent;
	private JPanel pnlGroupColor;
	private JPanel pnlIdList;
	private JPanel pnlTreeGroupAddDelete;
	private JScrollPane spIdList;
	private JToggleButton tbtnDeleteCurrentTreeGroup;

	/**
	 * This implements the list model for the trees ids involved in one tree group.
	 */
	class TreeGroupsIdListModel extends DefaultListModel<Integer> {

		public TreeGroupsIdListModel() {
			super();
		}

		/**
		 * This triggers the needed events to update the view.
		 */
		public void update() {
			// With an empty set, the range is 0 to -1. This call also runs getSize, which
			// refreshes the total label.
			fireContentsChanged(this, 0, getSize() - 1);
		}

		/**
		 * Returns the nb of ids in the selected group and shows it in the
		 * total label.
		 */
		public int getSize() {
			if (treeGroups == null)
				return 0;

			// refresh elements count for display
			int size = treeGroups.selectedGroup.ids.size();
			lblIdListTotal.setText(String.valueOf(size));

			return size;
		}

		/*
		 * Returns the id at the given index in the selected group.
		 */
		@Override
		public Integer getElementAt(int index) {
			return get(index);
		}

		@Override
		public Integer get(int index) {

			if (treeGroups == null)
				return null;

			int i = 0;

			for (Iterator<Integer> j = treeGroups.selectedGroup.ids.iterator(); j.hasNext();) {
				Integer id = j.next();
				if (i++ == index)
					return id;
			}

			return null;
		}

		@Override
		public void removeAllElements() {
			if (treeGroups == null)
				return;
			// Clears the live set of the selected group, then asks treeGroups to update its
			// observers, which is how the list and label are refreshed.
			treeGroups.selectedGroup.ids.clear();
			treeGroups.updateObservers();
		}

		@Override
		public Integer remove(int index) {
			if (treeGroups == null)
				return null;

			int i = 0;

			for (Iterator<Integer> j = treeGroups.selectedGroup.ids.iterator(); j.hasNext();) {
				Integer id = j.next();
				if (i++ == index) {
					treeGroups.selectedGroup.ids.remove(id);
					treeGroups.updateObservers();
					return id;
				}
			}

			return null;
		}

		/**
		 * Returns the live set, not a copy, so callers that change it bypass the updateObservers
		 * notification.
		 */
		public SortedSet<Integer> getIds() {
			if (treeGroups == null)
				return null;
			return treeGroups.selectedGroup.ids;
		}

	}

	// Tree groups color table
	class TreeGroupsColorTable extends JTable {
		public TreeGroupsColorTableModel model;
		private final RowSelectionListener rowSelectionListener = new RowSelectionListener();

		/**
		 * Puts the color renderer and ColorEditor on the second column, selects the current
		 * group's row, and then attaches the selection listener. Removing it before adding it
		 * keeps a single registration when setData is called more than once.
		 */
		public void setData() {
			TableColumn col = getColumnModel().getColumn(1);
			col.setCellRenderer(new ColorRenderer());
			col.setCellEditor(new ColorEditor());
			
			// On the first call the listener is not yet attached, so this initial selection does
			// not write back to treeGroups. On later calls the earlier registration is still
			// present when this runs.
			setSelectedLine();
			
			getSelectionModel().removeListSelectionListener(rowSelectionListener);
			getSelectionModel().addListSelectionListener(rowSelectionListener);
		}

		/**
		 * Groups are compared by identity. If the selected group is not in the displayable list,
		 * the current table selection is left as it is.
		 */
		private void setSelectedLine() {
			if (treeGroups != null) {
				int i = 0;
				for (TreeGroup group : treeGroups.getDisplayableGroups()) {
					if (group == treeGroups.selectedGroup) {
						setRowSelectionInterval(i, i) ;
						return;
					}
					i++;
				}
				
			}
		}
		
		/**
		 * Walks the list rather than indexing into it. With no selection, row is -1: it passes the
		 * size check, matches no position, and gives null. The caller must ensure treeGroups is
		 * non-null.
		 */
		public TreeGroup getRowGroup(int row) {
			List<TreeGroup> groups = treeGroups.getDisplayableGroups();
			if (row < groups.size()) {
				int i = 0;
				for (TreeGroup g : groups) {
					if (row == i)
						return g;
					i++;
				}
			}
			return null;
		}

		public class ColorRenderer extends DefaultTableCellRenderer {
			/**
			 * super is called for its side effects on the default label, but a new component is
			 * returned. A Color cell becomes a panel filled with that color, and anything else,
			 * null included, shows "???".
			 */
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				if (value instanceof Color) {

					JPanel pnl = new JPanel();
					pnl.setBackground((Color) value);
					return pnl;

				} else {
					return new javax.swing.JLabel("???");

				}

			}
		}
		public class RowSelectionListener implements ListSelectionListener {
			
			/**
			 * Runs on every selection change, including those made by code. When a row maps to a
			 * group, that group becomes selectedGroup and observers are updated, so the label and
			 * id list follow the table.
			 */
			@Override
			public void valueChanged(ListSelectionEvent event) {
				if (treeGroups != null) {
					int row = getSelectedRow();
					TreeGroup group = getRowGroup(row);
					if (group != null) {
						treeGroups.selectedGroup = group;
						treeGroups.updateObservers();
					}
				}
			}
		}

	}

	/**
	 * Overrides the DefaultTableModel accessors to read the displayable groups live, without using
	 * the inherited data vector.
	 */
	class TreeGroupsColorTableModel extends DefaultTableModel {
		
		/**
		 * Instance fields are assigned only after the DefaultTableModel constructor returns.
		 * Overridden methods it calls on the way, such as getColumnCount, see these arrays as
		 * null, which is why those methods check for null.
		 */
		public String[] COLUMNS_TITLES = { Translator.swap("groupName"), Translator.swap("color") };
		
		public Class[] COLUMNS_CLASSES = { String.class, Color.class };

		/**
		 * Finds the row by counting through the displayable groups. Column 0 gives the translated
		 * name and column 1 the crown color. Rows or columns out of range give null.
		 */
		public Object getValueAt(int row, int column) {
			if (treeGroups == null)
				return null;
			
			int i = 0;
			for (TreeGroup g : treeGroups.getDisplayableGroups()) {
				if (row == i) {
					switch (column) {
					case 0:
						return Translator.swap(g.name);
					case 1:
						return g.crownColor;
					default:
						return null;
					}
				}
				i++;
			}

			return null;
		}

		public void setValueAt(Object aValue, int row, int column) {
			if (treeGroups == null)
				return;

			switch (column) {
			case 0:
				// do nothing
				break;
			case 1:
				// Only column 1 is editable, so the value comes from ColorEditor and is cast to
				// Color. The color is written into the group, and observers are notified so every
				// view repaints.
				treeGroups.getDisplayableGroups().get(row).crownColor = (Color) aValue;
				treeGroups.updateObservers();
				break;
			}
		}

		public Class<?> getColumnClass(int columnIndex) {
			if (COLUMNS_CLASSES != null)
				return COLUMNS_CLASSES[columnIndex];
			else
				return null;
		}

		public boolean isCellEditable(int row, int column) {
			switch (column) {
			case 0:
				return false; // group name not editable
			case 1:
				return true;
			default:
				return false;
			}
		}

		/**
		 * Recomputed on each call, so the row count follows the current number of displayable
		 * groups.
		 */
		public int getRowCount() {
			if (treeGroups == null)
				return 0;
			return treeGroups.getDisplayableGroups().size();
		}

		public int getColumnCount() {
			if (COLUMNS_TITLES != null)
				return COLUMNS_TITLES.length;
			else
				return 0;
		}

		public String getColumnName(int column) {
			return Translator.swap(COLUMNS_TITLES[column]);
		}

	}

}
