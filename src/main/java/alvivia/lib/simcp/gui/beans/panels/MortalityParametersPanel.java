/*
 * A Swing panel that lets the user pick a mortality model in a combo box and edit that model's
 * coefficients in a two-column table. The inner TableModel stores nothing itself. It reads the
 * outer mortalityType and parameters fields each time it is queried. A combo box action runs
 * setMortalityType, which updates the field and calls fireTableDataChanged so that the table
 * re-queries its rows. Edits in the value column go straight into the parameters map. That map is
 * the caller's own map when one is passed to the constructor or to setMortalityParameters, and
 * getMortalityParameters hands back the same map.
 */
package alvivia.lib.simcp.gui.beans.panels;

import alvivia.lib.simcp.SimcpEnums.LeGoffNingreOttoriniMortalityParameter;
import alvivia.lib.simcp.SimcpEnums.MortalityType;
import alvivia.lib.simcp.SimcpEnums.ReinekeMortalityParameter;
import alvivia.lib.simcp.gui.DecimalFormattedTextField;
import alvivia.lib.simcp.gui.beans.cb.MortalityTypeComboBox;
import alvivia.lib.simcp.interfaces.MortalityParameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import jeeb.lib.util.Translator;

public class MortalityParametersPanel extends JPanel implements ActionListener {

	private PropertyChangeSupport mPcs = new PropertyChangeSupport(this);

	/**
	 * Read live by TableModel to choose the rows and the column-0 class. The constructor
	 * overwrites this starting value with its defaultType argument, and actionPerformed keeps it
	 * in step with the combo box.
	 */
	private MortalityType mortalityType = MortalityType.LeGoffNingreOttorini;
	/**
	 * Coefficient values keyed by parameter constant. A missing key shows as an empty value cell
	 * because Map.get returns null. The constructor and setMortalityParameters replace it by
	 * reference.
	 */
	private Map<MortalityParameter, Double> parameters = new HashMap<MortalityParameter, Double>();

	static {
		// Registers the label bundle once when the class loads, before any constructor calls
		// Translator.swap.
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}

	public MortalityParametersPanel() {
		// No model selected and no map given, so the table starts with zero rows.
		this(MortalityType.None, null);
	}

	public MortalityParametersPanel(MortalityType defaultType, Map<MortalityParameter, Double> defaultParameters) {
		// Must run first, because every component field stays null until initComponents creates
		// it.
		initComponents();

		lblMortalityType.setText(Translator.swap("mortalityType"));

		// select the default mortality type
		cbMortalityType.setSelectedItem(defaultType);
		// The field is set directly because the action listener is not attached yet, so the
		// selection above does not reach actionPerformed.
		mortalityType = defaultType;

		if (defaultParameters != null) {
			// The caller's map itself is kept, so edits in the table write into it.
			parameters = defaultParameters;
		}

		// Attached last so that none of the setup steps above trigger setMortalityType.
		cbMortalityType.addActionListener(this);
	}

	public void limitMortalityTypes(Set<MortalityType> types) {
		// Saved first because clearing and refilling the combo box can change its selection and,
		// through actionPerformed, overwrite mortalityType.
		MortalityType chosen = mortalityType;
		cbMortalityType.removeAllItems();
		for (MortalityType type : types) {
			cbMortalityType.addItem(type);
		}
		cbMortalityType.setSelectedItem(chosen);
	}

	/**
	 * Two columns, parameter constant then value, with rows chosen by mortalityType. For example,
	 * LeGoffNingreOttorini gives rows a, b, a1, b1 and Reineke gives CgFactor, Intercept. The row
	 * order in getValueAt and setValueAt must match.
	 */
	private class TableModel extends DefaultTableModel {

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Column 0 reports the enum class of the current model. The value column reports
			// Double, so JTable's default number editor passes Double values to setValueAt, which
			// matches its cast.
			if (columnIndex == 0 && mortalityType == MortalityType.LeGoffNingreOttorini) {
				return LeGoffNingreOttoriniMortalityParameter.class;
			} else if (columnIndex == 0 && mortalityType == MortalityType.Reineke) {
				return ReinekeMortalityParameter.class;
			}
			return Double.class;
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Parameter names are fixed for each model, so only values can be edited.
			if (column == 0) {
				return false;
			}
			return true;
		}

		@Override
		public int getRowCount() {
			if (mortalityType == MortalityType.LeGoffNingreOttorini) {
				return 4;
			} else if (mortalityType == MortalityType.Reineke) {
				return 2;
			}
			// Any other type, such as None, gives an empty table.
			return 0;
		}

		@Override
		public String getColumnName(int column) {
			if (column == 0) {
				return Translator.swap("parameter");
			}
			return Translator.swap("value");

		}

		@Override
		public Object getValueAt(int row, int column) {
			if (mortalityType == MortalityType.LeGoffNingreOttorini) {
				switch (row) {
				case 0:
					if (column == 0) {
						return LeGoffNingreOttoriniMortalityParameter.a;
					}
					return parameters.get(LeGoffNingreOttoriniMortalityParameter.a);

				case 1:
					if (column == 0) {
						return LeGoffNingreOttoriniMortalityParameter.b;
					}
					return parameters.get(LeGoffNingreOttoriniMortalityParameter.b);

				case 2:
					if (column == 0) {
						return LeGoffNingreOttoriniMortalityParameter.a1;
					}
					return parameters.get(LeGoffNingreOttoriniMortalityParameter.a1);

				case 3:
					if (column == 0) {
						return LeGoffNingreOttoriniMortalityParameter.b1;
					}
					return parameters.get(LeGoffNingreOttoriniMortalityParameter.b1);

				}
			} else if (mortalityType == MortalityType.Reineke) {
				switch (row) {
				case 0:
					if (column == 0) {
						return ReinekeMortalityParameter.CgFactor;
					}
					return parameters.get(ReinekeMortalityParameter.CgFactor);

				case 1:
					if (column == 0) {
						return ReinekeMortalityParameter.Intercept;
					}
					return parameters.get(ReinekeMortalityParameter.Intercept);
				}
			}
			// Reached only for a row outside the current model's range, which getRowCount keeps
			// JTable from requesting.
			return "UNKNOWN";
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			// Column 0 is never editable, so only value writes arrive here. Each row writes under
			// the same key that getValueAt reads for that row.
			if (column == 1) {
				if (mortalityType == MortalityType.LeGoffNingreOttorini) {
					switch (row) {
					case 0:
						parameters.put(LeGoffNingreOttoriniMortalityParameter.a, (Double) aValue);
						break;

					case 1:
						parameters.put(LeGoffNingreOttoriniMortalityParameter.b, (Double) aValue);
						break;

					case 2:
						parameters.put(LeGoffNingreOttoriniMortalityParameter.a1, (Double) aValue);
						break;

					case 3:
						parameters.put(LeGoffNingreOttoriniMortalityParameter.b1, (Double) aValue);
						break;

					}
				} else if (mortalityType == MortalityType.Reineke) {
					switch (row) {
					case 0:
						parameters.put(ReinekeMortalityParameter.CgFactor, (Double) aValue);
						break;

					case 1:
						parameters.put(ReinekeMortalityParameter.Intercept, (Double) aValue);
						break;
					}
				}
			}
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Carries the user's combo box choice into the field and the table.
		setMortalityType((MortalityType) cbMortalityType.getSelectedItem());
	}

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

	public void setMortalityType(MortalityType type) {
		// The field is set first because fireTableDataChanged makes the table re-query TableModel,
		// which reads it.
		this.mortalityType = type;
		cbMortalityType.setSelectedItem(type);
		((TableModel) tblParameters.getModel()).fireTableDataChanged();
		revalidate();
	}

	public MortalityType getMortalityType() {
		// Reads the combo box rather than the field.
		return (MortalityType) cbMortalityType.getSelectedItem();
	}

	public void setMortalityParameters(Map<MortalityParameter, Double> mortalityParameters) {
		// Stored by reference, so later table edits change this map.
		this.parameters = mortalityParameters;
		((TableModel) tblParameters.getModel()).fireTableDataChanged();
		revalidate();
	}

	public Map<MortalityParameter, Double> getMortalityParameters() throws Exception {
		// The live map, so callers also see later table edits.
		return parameters;
	}

	private void initComponents() {

		decimalFormattedTextField1 = new DecimalFormattedTextField();
		cbMortalityType = new MortalityTypeComboBox<MortalityType>();
		lblMortalityType = new JLabel();
		jScrollPane1 = new JScrollPane();
		tblParameters = new JTable();

		decimalFormattedTextField1.setText("decimalFormattedTextField1");

		// Placeholder text, which the constructor replaces with the translated label.
		lblMortalityType.setText("mortalityType");

		// setMortalityType and setMortalityParameters cast the model back to TableModel, so it
		// must stay an instance of that class.
		tblParameters.setModel(new TableModel());
		jScrollPane1.setViewportView(tblParameters);

		// Vertically the order is label, combo box, then the table's scroll pane at a fixed
		// preferred height of 100. Horizontally all three share one left-aligned column.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(cbMortalityType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
						.addComponent(lblMortalityType))
				.addGap(0, 0, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addComponent(lblMortalityType)
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(cbMortalityType,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)));
	}

	public static void main(String[] args) {
		// Builds a demo frame on the event dispatch thread, preloaded with four
		// LeGoffNingreOttorini coefficients so that the table shows filled rows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame testFrame = new JFrame("Test Frame");
				Map<MortalityParameter, Double> params = new HashMap<MortalityParameter, Double>();
				params.put(LeGoffNingreOttoriniMortalityParameter.a, 13.721);
				params.put(LeGoffNingreOttoriniMortalityParameter.b, -1.513);
				params.put(LeGoffNingreOttoriniMortalityParameter.a1, 14.248);
				params.put(LeGoffNingreOttoriniMortalityParameter.b1, -1.787);
				MortalityParametersPanel p = new MortalityParametersPanel(MortalityType.LeGoffNingreOttorini, params);
				testFrame.getContentPane().add(p);
				testFrame.pack();
				testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				testFrame.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify

	private MortalityTypeComboBox<MortalityType> cbMortalityType;
	private DecimalFormattedTextField decimalFormattedTextField1;
	private JScrollPane jScrollPane1;
	private JLabel lblMortalityType;
	private JTable tblParameters;

	// End of variables declaration

}
