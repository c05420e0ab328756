/*
 * A Swing panel for choosing a dominant-height (hDom) curve type, editing its parameters and
 * viewing its heights by age. One table lists the named parameters of the selected curve. The
 * other shows a height for each age from 0 to 99, either computed from those parameters by
 * phenotype functions or read from a custom age-to-height map. Both table models switch on the
 * shared field hDomCurveType, so every change to it (from the combo box, setHDomCurveType or
 * setCurrentValuesAsCustom) is followed by a data-changed event on both models. Editing a computed
 * height first copies the whole curve into the custom map and switches to Custom, and text
 * transferred onto the values table is parsed into that same map.
 */
package alvivia.lib.simcp.gui.beans.panels;

import alvivia.lib.simcp.SimcpEnums;
import alvivia.lib.simcp.SimcpEnums.HDomCurveType;
import alvivia.lib.simcp.gui.DecimalFormattedTextField;
import alvivia.lib.simcp.gui.beans.cb.HDomCurveTypeComboBox;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import jeeb.lib.util.Log;
import jeeb.lib.util.Translator;

import simcap.model.phenotypes.AshPhenotype;
import simcap.model.phenotypes.BeechPhenotype;

import simcop.model.SimcopPhenotype;

public class HdomParametersPanel extends JPanel {

	/**
	 * Every listener registered through addPropertyChangeListener is also kept here, beside the
	 * component's own support.
	 */
	private PropertyChangeSupport		mPcs= new PropertyChangeSupport(this);

	/**
	 * Shared by both OttoriniLegoff types (Ash and Beech), which read only the key "hDom100"
	 * (default 35.0). Being TreeMaps, all parameter maps keep keys in alphabetical order, and the
	 * parameter table addresses rows by that order.
	 */
	private SortedMap<String, Double>	parameters		= new TreeMap<String, Double>();
	/**
	 * Each map holds "hDom50" plus p1..pN for its curve; initDefaultMaps fills them and
	 * setParameters may replace them.
	 */
	private SortedMap<String, Double>	franceAA2		= new TreeMap<String, Double>();
	private SortedMap<String, Double>	vJMORandom		= new TreeMap<String, Double>();
	private SortedMap<String, Double>	ouestMassifCentralPV	= new TreeMap<String, Double>();
	/**
	 * Keyed by age (the row index of the values table); ages with no entry are shown as 0.0.
	 */
	private SortedMap<Integer, Double>	customHdom		= new TreeMap<Integer, Double>();

	/**
	 * Starts as Custom; both table models read this on every call to pick which map or formula to
	 * use.
	 */
	private SimcpEnums.HDomCurveType	hDomCurveType		= SimcpEnums.HDomCurveType.Custom;

	private JButton				btnReset;
	private JButton				btnSetAsCustom;
	private HDomCurveTypeComboBox	cbHDomCurveType;

	private DecimalFormattedTextField	decimalFormattedTextField1;
	private JLabel				lblHdomType;
	private JScrollPane			sp;
	private JScrollPane			sp2;
	private JTable				tblHDomParameter;
	private JTable				tblHDomValues;

	/**
	 * Values table: a fixed 100 rows with age in column 0 and height in column 1. Heights are
	 * recomputed on every getValueAt call, nothing is cached. getParameters and setParameters
	 * route to the map of the current type; for Custom, getParameters returns a fresh empty map,
	 * so changes to it are not kept.
	 */
	private class HDomValuesTableModel extends DefaultTableModel {
		public void setParameters(SortedMap<String, Double> params) {
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
			case BeechOttoriniLegoffMethod:
				parameters= params;
				break;

			case FranceAA2:
				franceAA2= params;
				break;

			case JMORandom:
				vJMORandom= params;
				break;

			case OuestMassifCentralPV:
				ouestMassifCentralPV= params;
				break;

			default:
				break;
			}
		}

		public SortedMap<String, Double> getParameters() {
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
			case BeechOttoriniLegoffMethod:
				return parameters;

			case FranceAA2:
				return franceAA2;

			case JMORandom:
				return vJMORandom;

			case OuestMassifCentralPV:
				return ouestMassifCentralPV;

			default:
				return new TreeMap<String, Double>();
			}
		}

		public HDomCurveType getHDomCurveType() {
			return hDomCurveType;
		}

		@Override
		public Class<?> getColumnClass(int aColumn) {
			if (aColumn == 0) {
				return Double.class;
			} else {
				return Double.class;
			}
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public boolean isCellEditable(int aRow, int aColumn) {
			// The age column is read-only; only the height column accepts edits.
			return aColumn != 0;
		}

		@Override
		public int getRowCount() {
			// Ages 0..99; setCurrentValuesAsCustom uses this same count as its loop bound.
			return 100;
		}

		@Override
		public String getColumnName(int aColumn) {
			if (aColumn == 0) {
				return Translator.swap("age");
			} else {
				return Translator.swap("hDom");
			}
		}

		@Override
		public Object getValueAt(int aRow, int aColumn) {
			if (aColumn == 0) {
				// The row index itself is the age.
				return aRow;
			}
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
				// Ash and Beech curves depend on hDom100 alone; the other cases pass their whole
				// parameter set in key order.
				return AshPhenotype.ashOttoriniLegoffMethodAdjusted(aRow, parameters.get("hDom100"));

			case BeechOttoriniLegoffMethod:
				return BeechPhenotype.beechOttoriniLegoffMethodAdjusted(aRow, parameters.get("hDom100"));

			case FranceAA2:
				return SimcopPhenotype.franceAA2Hdom(aRow, franceAA2.get("hDom50"), franceAA2.get("p1"),
						franceAA2.get("p2"), franceAA2.get("p3"), franceAA2.get("p4"), franceAA2.get("p5"),
						franceAA2.get("p6"));

			case JMORandom:
				return SimcopPhenotype.JMORandom(aRow, vJMORandom.get("hDom50"), vJMORandom.get("p1"),
						vJMORandom.get("p2"));

			case OuestMassifCentralPV:
				return SimcopPhenotype.ouestMassifCentralPV(aRow, ouestMassifCentralPV.get("hDom50"), ouestMassifCentralPV.get("p1"),
						ouestMassifCentralPV.get("p2"), ouestMassifCentralPV.get("p3"), ouestMassifCentralPV.get("p4"));

			case Custom:
				Double value= customHdom.get(aRow);
				// Unset ages read as 0.0 rather than null, so the Double column always renders a
				// number.
				return value == null ? 0.0 : value;

			default:
				return 0d;
			}
		}

		@Override
		public void setValueAt(Object aValue, int aRow, int aColumn) {
			if (hDomCurveType == HDomCurveType.Custom) {
				// In Custom mode an edit goes straight into the custom map, overwriting any
				// previous height for that age.
				customHdom.put(aRow, ((Number) aValue).doubleValue());
			} else {
				// A computed curve is first snapshotted into the custom map, which also switches
				// the type to Custom, so the recursive call takes the Custom branch and recurses
				// only once. Editing age 20 on FranceAA2 copies ages 0..99, then overwrites age
				// 20.
				setCurrentValuesAsCustom();
				setValueAt(aValue, aRow, aColumn);
			}
		}

	}

	/**
	 * Turns the curve now shown into custom data by evaluating it at every age; does nothing if
	 * the type is already Custom.
	 */
	private void setCurrentValuesAsCustom() {
		if (hDomCurveType == HDomCurveType.Custom) {
			return;
		}
		// Clearing first drops entries the loop would not overwrite, such as transferred ages
		// above 99.
		customHdom.clear();
		for (int age= 0; age < tblHDomValues.getModel().getRowCount(); age++) {
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
				customHdom.put(age, AshPhenotype.ashOttoriniLegoffMethodAdjusted(age, parameters.get("hDom100")));
				break;

			case BeechOttoriniLegoffMethod:
				customHdom.put(age, BeechPhenotype.beechOttoriniLegoffMethodAdjusted(age, parameters.get("hDom100")));
				break;

			case FranceAA2:
				customHdom.put(age, SimcopPhenotype.franceAA2Hdom(age, franceAA2.get("hDom50"), franceAA2.get("p1"),
						franceAA2.get("p2"), franceAA2.get("p3"), franceAA2.get("p4"), franceAA2.get("p5"),
						franceAA2.get("p6")));
				break;

			case JMORandom:
				customHdom.put(age,
						SimcopPhenotype.JMORandom(age, vJMORandom.get("hDom50"), vJMORandom.get("p1"), vJMORandom.get("p2")));
				break;

			case OuestMassifCentralPV:
				customHdom.put(age,
						SimcopPhenotype.ouestMassifCentralPV(age, ouestMassifCentralPV.get("hDom50"), ouestMassifCentralPV.get("p1"),
								ouestMassifCentralPV.get("p2"), ouestMassifCentralPV.get("p3"), ouestMassifCentralPV.get("p4")));
				break;

			default:
				break;
			}
		}

		// Switching only after the loop matters: the switch inside the loop still needs the old
		// type to choose the formula.
		setHDomCurveType(HDomCurveType.Custom);
	}

	/**
	 * Parameter table: one row per map entry, with the key in column 0 and the value in column 1.
	 * Rows are found by position in the sorted key set, rebuilt with toArray on every call. A map
	 * given to setParameters needs at least as many entries as the row count for its type.
	 */
	private class HDomParametersTableModel extends DefaultTableModel {

		public SortedMap<String, Double> getParameters() {
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
			case BeechOttoriniLegoffMethod:
				return parameters;

			case FranceAA2:
				return franceAA2;

			case JMORandom:
				return vJMORandom;

			case OuestMassifCentralPV:
				return ouestMassifCentralPV;

			default:
				return new TreeMap<String, Double>();
			}
		}

		/**
		 * Private, yet reachable from the outer setParameters because it is an inner class.
		 */
		private void setParameters(SortedMap<String, Double> params) {
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
			case BeechOttoriniLegoffMethod:
				parameters= params;
				break;

			case FranceAA2:
				franceAA2= params;
				break;

			case JMORandom:
				vJMORandom= params;
				break;

			case OuestMassifCentralPV:
				ouestMassifCentralPV= params;
				break;

			default:
				break;
			}
		}

		@Override
		public Class<?> getColumnClass(int aColumn) {
			if (aColumn == 0) {
				return String.class;
			} else {
				return Double.class;
			}
		}

		@Override
		public String getColumnName(int aColumn) {
			if (aColumn == 0) {
				return Translator.swap("parameter");
			} else {
				return Translator.swap("value");
			}
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public int getRowCount() {
			// The counts match the maps from initDefaultMaps: hDom100 alone, hDom50 with p1..p6
			// (7), hDom50 with p1..p2 (3), hDom50 with p1..p4 (5). Custom has no parameters.
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
				return 1;

			case BeechOttoriniLegoffMethod:
				return 1;

			case FranceAA2:
				return 7;

			case JMORandom:
				return 3;

			case OuestMassifCentralPV:
				return 5;

			case Custom:
				return 0;

			default:
				return 0;
			}
		}

		@Override
		public Object getValueAt(int aRow, int aColumn) {
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
			case BeechOttoriniLegoffMethod:
				if (aColumn == 0) {
					// With alphabetical keys, row 0 of FranceAA2 is "hDom50" and rows 1..6 are
					// p1..p6.
					return parameters.keySet().toArray()[aRow];
				} else {
					return parameters.values().toArray()[aRow];
				}

			case FranceAA2:
				if (aColumn == 0) {
					return franceAA2.keySet().toArray()[aRow];
				} else {
					return franceAA2.values().toArray()[aRow];
				}

			case JMORandom:
				if (aColumn == 0) {
					return vJMORandom.keySet().toArray()[aRow];
				} else {
					return vJMORandom.values().toArray()[aRow];
				}

			case OuestMassifCentralPV:
				if (aColumn == 0) {
					return ouestMassifCentralPV.keySet().toArray()[aRow];
				} else {
					return ouestMassifCentralPV.values().toArray()[aRow];
				}

			default:
				return null;
			}
		}

		@Override
		public void setValueAt(Object aValue, int aRow, int aColumn) {
			// Finds the key at the edited row and replaces its value; this keeps the key order and
			// therefore the row layout. The values table is then refreshed, since its curve
			// depends on these parameters.
			String key= null;
			switch (hDomCurveType) {
			case AshOttoriniLegoffMethod:
			case BeechOttoriniLegoffMethod:
				key= (String) parameters.keySet().toArray()[aRow];
				if (key != null) {
					parameters.put(key, ((Number) aValue).doubleValue());
				}
				break;

			case FranceAA2:
				key= (String) franceAA2.keySet().toArray()[aRow];
				if (key != null) {
					franceAA2.put(key, ((Number) aValue).doubleValue());
				}
				break;

			case JMORandom:
				key= (String) vJMORandom.keySet().toArray()[aRow];
				if (key != null) {
					vJMORandom.put(key, ((Number) aValue).doubleValue());
				}
				break;

			case OuestMassifCentralPV:
				key= (String) ouestMassifCentralPV.keySet().toArray()[aRow];
				if (key != null) {
					ouestMassifCentralPV.put(key, ((Number) aValue).doubleValue());
				}
				break;

			default:
				break;
			}

			((AbstractTableModel) tblHDomValues.getModel()).fireTableDataChanged();
		}

	}

	/**
	 * Parses transferred text as whitespace-separated pairs of integer age and decimal height,
	 * merging them into the custom map without clearing it or changing the curve type. For
	 * example, "10 12.5 20 18" adds 10=12.5 and 20=18.0. A pair that fails to parse, or a lone
	 * trailing token, is skipped by the inner catch, and the loop goes on with the following
	 * tokens.
	 */
	private class HdomTransferHandler extends TransferHandler {

		@Override
		public boolean importData(TransferHandler.TransferSupport support) {
			try {
				Object data= support.getTransferable().getTransferData(DataFlavor.stringFlavor);
				if (!(data instanceof String)) {
					return false;
				}
				StringTokenizer st= new StringTokenizer(((String) data));
				String key= null;
				String value= null;
				while (st.hasMoreTokens()) {
					try {
						key= st.nextToken();
						value= st.nextToken();

						if (key != null && value != null) {
							customHdom.put(Integer.valueOf(key), Double.valueOf(value));
						}

					} catch (Exception e) {
						// ignore
					}
				}

				// The check is on the whole map, so the import is reported as successful whenever
				// custom entries already existed, even if no new pair parsed.
				if (customHdom.isEmpty()) {
					return false;
				}

				((AbstractTableModel) tblHDomValues.getModel()).fireTableDataChanged();
				return true;
			} catch (Exception ex) {
				// Failures to read the transferable as a string end up here; the import is logged
				// and reported as not done.
				Log.println(Log.ERROR, "HdomParametersPanel.HdomTransferHandle.importData()", ex.getMessage(), ex);
			}

			return false;
		}

	}

	static {
		// Registers the label bundle once per class load, before any Translator.swap call made by
		// an instance.
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}

	/**
	 * Creates new form HdomParametersPanel
	 */
	public HdomParametersPanel() {
		// Must run first: the tables, label and buttons used below are created here.
		initComponents();

		tblHDomValues.setTransferHandler(new HdomTransferHandler());

		// translations
		lblHdomType.setText(Translator.swap("hDomCurveType"));
		btnSetAsCustom.setText(Translator.swap("setAsCustom"));
		btnReset.setText(Translator.swap("resetParams"));

		// Fills the parameter maps before the first refresh so computed types have values to show.
		initDefaultMaps();

		setHDomCurveType(HDomCurveType.Custom);
	}

	/**
	 * Replaces the combo's choices with the given types, in the set's iteration order, and then
	 * reselects the previous type. That type is captured first because repopulating the combo may
	 * run its action listener, which reassigns hDomCurveType from the current selection.
	 */
	public void limitHdomTypes(Set<HDomCurveType> types) {
		HDomCurveType chosen= hDomCurveType;
		cbHDomCurveType.removeAllItems();
		for (HDomCurveType type : types) {
			cbHDomCurveType.addItem(type);
		}
		cbHDomCurveType.setSelectedItem(chosen);
	}

	/**
	 * put overwrites existing keys, so calling this again (as reset does) restores defaults in the
	 * current map instances without clearing them. The custom map is left untouched. The three
	 * curves receive the same hDom50 value, read from one phenotype instance.
	 */
	private void initDefaultMaps() {
		parameters.put("hDom100", 35.0);

		// init default parameters
		SimcopPhenotype p= new SimcopPhenotype(new Random());
		franceAA2.put("hDom50", p.hDom50);
		franceAA2.put("p1", p.franceAA2P1);
		franceAA2.put("p2", p.franceAA2P2);
		franceAA2.put("p3", p.franceAA2P3);
		franceAA2.put("p4", p.franceAA2P4);
		franceAA2.put("p5", p.franceAA2P5);
		franceAA2.put("p6", p.franceAA2P6);

		vJMORandom.put("hDom50", p.hDom50);
		vJMORandom.put("p1", p.JMORandomP1);
		vJMORandom.put("p2", p.JMORandomP2);

		ouestMassifCentralPV.put("hDom50", p.hDom50);
		ouestMassifCentralPV.put("p1", p.ouestMassifCentralPVP1);
		ouestMassifCentralPV.put("p2", p.ouestMassifCentralPVP2);
		ouestMassifCentralPV.put("p3", p.ouestMassifCentralPVP3);
		ouestMassifCentralPV.put("p4", p.ouestMassifCentralPVP4);
	}

	/**
	 * Listeners go to both the component's own support and mPcs; removal below mirrors this.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		super.addPropertyChangeListener(l);
		mPcs.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		super.removePropertyChangeListener(l);
		mPcs.removePropertyChangeListener(l);
	}

	/**
	 * @return the hdomParameters
	 */
	public SortedMap<String, Double> getHdomParameters() {
		// Returns the live map of the current type (Ash and Beech share one), or a new empty map
		// for Custom.
		return ((HDomParametersTableModel) tblHDomParameter.getModel()).getParameters();
	}

	/**
	 * @param params
	 *          the hdomParameters to set
	 */
	public void setParameters(SortedMap<String, Double> params) {
		((HDomParametersTableModel) tblHDomParameter.getModel()).setParameters(params);
		// Replaces only the map of the current type; the tables get no data-changed event here,
		// only a layout revalidation.
		revalidate();
	}

	/**
	 * @return the hDomCurveType
	 */
	public HDomCurveType getHDomCurveType() {
		return hDomCurveType;
	}

	/**
	 * @param type
	 *          the hDomCurveType to set
	 */
	public void setHDomCurveType(HDomCurveType type) {
		// The field is set before the refresh events so both models read the new type.
		hDomCurveType= type;
		cbHDomCurveType.setSelectedItem(type);
		((AbstractTableModel) tblHDomParameter.getModel()).fireTableDataChanged();
		((AbstractTableModel) tblHDomValues.getModel()).fireTableDataChanged();
		revalidate();
	}

	/**
	 * The live map, not a copy: changes by the caller appear the next time the Custom values are
	 * painted.
	 */
	public SortedMap<Integer, Double> getCustomHdom() {
		return customHdom;
	}

	// GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		decimalFormattedTextField1= new DecimalFormattedTextField();
		lblHdomType= new JLabel();
		cbHDomCurveType= new HDomCurveTypeComboBox<HDomCurveType>();
		sp= new JScrollPane();
		tblHDomValues= new JTable();
		sp2= new JScrollPane();
		tblHDomParameter= new JTable();
		btnReset= new JButton();
		btnSetAsCustom= new JButton();

		decimalFormattedTextField1.setText("decimalFormattedTextField1");

		lblHdomType.setText("hDomType");

		// Every combo selection is routed to cbHDomCurveTypeActionPerformed.
		cbHDomCurveType.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbHDomCurveTypeActionPerformed(evt);
			}
		});

		// Both models are inner classes that read the panel's fields directly, so they only work
		// inside this panel.
		tblHDomValues.setModel(new HDomValuesTableModel());
		sp.setViewportView(tblHDomValues);

		tblHDomParameter.setModel(new HDomParametersTableModel());
		sp2.setViewportView(tblHDomParameter);

		btnReset.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnResetActionPerformed(evt);
			}
		});

		btnSetAsCustom.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSetAsCustomActionPerformed(evt);
			}
		});

		// Label and combo sit on top; below them, a 110-pixel column holds the two buttons and the
		// parameter table, and the values table fills the rest of the width.
		GroupLayout layout= new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(lblHdomType)
						.addGap(0, 0, Short.MAX_VALUE))
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(sp2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnReset, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnSetAsCustom, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(sp, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
				.addComponent(cbHDomCurveType, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(lblHdomType)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cbHDomCurveType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addComponent(btnReset)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(btnSetAsCustom)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(sp2, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))
								.addComponent(sp, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))));
	}// </editor-fold>
		// GEN-END:initComponents

	// GEN-FIRST:event_btnResetActionPerformed
	private void btnResetActionPerformed(ActionEvent evt) {
		// reset to default parameters
		initDefaultMaps();
		// The type is reread from the combo so the field agrees with what is shown; custom heights
		// survive a reset.
		hDomCurveType= (HDomCurveType) cbHDomCurveType.getSelectedItem();
		((AbstractTableModel) tblHDomValues.getModel()).fireTableDataChanged();
		((AbstractTableModel) tblHDomParameter.getModel()).fireTableDataChanged();
		revalidate();
	}// GEN-LAST:event_btnResetActionPerformed

	// GEN-FIRST:event_cbHDomCurveTypeActionPerformed
	private void cbHDomCurveTypeActionPerformed(ActionEvent evt) {
		// The combo selection is the source here, and unlike setHDomCurveType nothing is pushed
		// back to the combo.
		hDomCurveType= (HDomCurveType) cbHDomCurveType.getSelectedItem();
		((AbstractTableModel) tblHDomValues.getModel()).fireTableDataChanged();
		((AbstractTableModel) tblHDomParameter.getModel()).fireTableDataChanged();
		revalidate();
	}// GEN-LAST:event_cbHDomCurveTypeActionPerformed

	private void btnSetAsCustomActionPerformed(ActionEvent evt) {
		// Snapshots the computed curve into the custom map and switches to Custom.
		setCurrentValuesAsCustom();
	}

	/**
	 * @param args
	 *          the command line arguments
	 */
	@SuppressWarnings("unused")
	public static void main(String args[]) {
		// Builds a standalone demo frame on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final JFrame testFrame= new JFrame("Test Frame");
				final HdomParametersPanel p= new HdomParametersPanel();
				testFrame.getContentPane().add(p);
				testFrame.pack();
				testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				testFrame.setVisible(true);
			}
		});
	}

}
