/*
 * Lets a user pick a vigor distribution type and edit its parameters in a two-column table of
 * parameter name and value. An inner table model holds the chosen type and one map of parameter
 * values shared by both types. The type decides which rows appear: coefficient of variation, mu
 * and sigma for Gaussian, and lambda and k for Weibull. The combo box drives the model: the
 * constructor sets both to the default type, and afterwards each combo action event copies the
 * selection into the model. The panel's setters and getters reach the model by casting the table's
 * model.
 */
package alvivia.lib.simcp.gui.beans.panels;

import alvivia.lib.simcp.SimcpEnums;
import alvivia.lib.simcp.SimcpEnums.VigorDistributionType;
import alvivia.lib.simcp.gui.DecimalFormattedTextField;
import alvivia.lib.simcp.gui.beans.cb.VigorDistributionTypeComboBox;
import alvivia.lib.simcp.interfaces.VigorDistributionParameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import jeeb.lib.util.Translator;

public class VigorDistributionParametersPanel extends JPanel implements ActionListener {

	private PropertyChangeSupport mPcs = new PropertyChangeSupport(this);

	private VigorDistributionTypeComboBox cbVigorDistributionType;
	private DecimalFormattedTextField decimalFormattedTextField1;
	private JLabel lblVigorDistType;
	private JScrollPane sp;
	private JTable tblParameters;

	/**
	 * Rows are computed from the distribution type rather than stored in the inherited data
	 * vector, and the values live in the parameters map.
	 */
	private class TableModel extends DefaultTableModel {

		private VigorDistributionType distributionType = VigorDistributionType.Gaussian;
		/**
		 * Holds values for either type side by side, since switching type does not clear it; a
		 * null value means the parameter is unset.
		 */
		private final Map<VigorDistributionParameters, Double> parameters = new HashMap<VigorDistributionParameters, Double>();

		public void setVigorDistributionType(VigorDistributionType type) {
			this.distributionType = type;
			fireTableDataChanged();
		}

		/**
		 * Merges into the existing map, so keys absent from the argument keep their old values.
		 */
		public void setParameters(Map<VigorDistributionParameters, Double> parameters) {
			this.parameters.putAll(parameters);
		}

		/**
		 * Returns the model's own map rather than a copy, so changes the caller makes alter what
		 * the table shows.
		 */
		public Map<VigorDistributionParameters, Double> getParameters() {
			return parameters;
		}

		public VigorDistributionType getVigorDistributionType() {
			return distributionType;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Column 0 reports the enum class of the current type's parameters. Column 1 reports
			// Double, so JTable's default number editor produces Double values, which matches the
			// cast in setValueAt.
			if (columnIndex == 0 && distributionType == VigorDistributionType.Gaussian) {
				return SimcpEnums.GaussianVigorDistributionParameter.class;
			} else if (columnIndex == 0 && distributionType == VigorDistributionType.Weibull) {
				return SimcpEnums.WeibullVigorDistributionParameter.class;
			} else {
				return Double.class;
			}
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			if (column == 0) {
				return false;
			} else {
				return true;
			}
		}

		/**
		 * Row count follows the type; any other type, including null, gives an empty table.
		 */
		@Override
		public int getRowCount() {
			if (distributionType == VigorDistributionType.Gaussian) {
				return 3;
			} else if (distributionType == VigorDistributionType.Weibull) {
				return 2;
			} else {
				return 0;
			}
		}

		@Override
		public String getColumnName(int column) {
			if (column == 0) {
				return Translator.swap("parameter");
			} else {
				return Translator.swap("value");
			}
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Row order fixes the mapping from row index to parameter. For Gaussian, rows 0, 1 and
			// 2 are coefficient of variation, mu and sigma; for Weibull, rows 0 and 1 are lambda
			// and k. An absent key reads as null, which shows as an empty cell.
			if (distributionType == VigorDistributionType.Gaussian) {
				switch (row) {
					case 0:
						if (column == 0) {
							return SimcpEnums.GaussianVigorDistributionParameter.CoefficientOfVariation;
						} else {
							return parameters.get(SimcpEnums.GaussianVigorDistributionParameter.CoefficientOfVariation);
						}
					case 1:
						if (column == 0) {
							return SimcpEnums.GaussianVigorDistributionParameter.Mu;
						} else {
							return parameters.get(SimcpEnums.GaussianVigorDistributionParameter.Mu);
						}
					case 2:
						if (column == 0) {
							return SimcpEnums.GaussianVigorDistributionParameter.Sigma;
						} else {
							return parameters.get(SimcpEnums.GaussianVigorDistributionParameter.Sigma);
						}
				}
			} else if (distributionType == VigorDistributionType.Weibull) {
				switch (row) {
					case 0:
						if (column == 0) {
							return SimcpEnums.WeibullVigorDistributionParameter.Lambda;
						} else {
							return parameters.get(SimcpEnums.WeibullVigorDistributionParameter.Lambda);
						}
					case 1:
						if (column == 0) {
							return SimcpEnums.WeibullVigorDistributionParameter.K;
						} else {
							return parameters.get(SimcpEnums.WeibullVigorDistributionParameter.K);
						}
				}
			}
			// Reached only for a row outside the current type's range.
			return "UNKNOWN";
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			// Only the value column is stored; column 0 edits do not come from the table because
			// isCellEditable rejects them.
			if (column == 1) {
				if (distributionType == VigorDistributionType.Gaussian) {
					switch (row) {
						case 0:
							// The coefficient of variation and the mu/sigma pair are kept
							// exclusive. For example, with mu 5 and sigma 1 stored, entering 0.2
							// here leaves mu and sigma null; entering mu 5 afterwards clears the
							// coefficient while sigma stays null. Clearing a cell to null clears
							// nothing else.
							parameters.put(SimcpEnums.GaussianVigorDistributionParameter.CoefficientOfVariation, (Double) aValue);
							if (aValue != null) {
								parameters.put(SimcpEnums.GaussianVigorDistributionParameter.Mu, null);
								parameters.put(SimcpEnums.GaussianVigorDistributionParameter.Sigma, null);
							}
							break;
						case 1:
							parameters.put(SimcpEnums.GaussianVigorDistributionParameter.Mu, (Double) aValue);
							if (aValue != null) {
								parameters.put(SimcpEnums.GaussianVigorDistributionParameter.CoefficientOfVariation, null);
							}
							break;
						case 2:
							parameters.put(SimcpEnums.GaussianVigorDistributionParameter.Sigma, (Double) aValue);
							if (aValue != null) {
								parameters.put(SimcpEnums.GaussianVigorDistributionParameter.CoefficientOfVariation, null);
							}
							break;
					}
				} else if (distributionType == VigorDistributionType.Weibull) {
					switch (row) {
						case 0:
							// The two Weibull parameters are independent of each other.
							parameters.put(SimcpEnums.WeibullVigorDistributionParameter.Lambda, (Double) aValue);
							break;
						case 1:
							parameters.put(SimcpEnums.WeibullVigorDistributionParameter.K, (Double) aValue);
							break;
					}
				}
			}
			// Refreshes the whole table, since one edit can change other rows.
			fireTableDataChanged();
		}
	}

	static {
		// Registers the label bundle so the translated column names and label text can be found.
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}

	public VigorDistributionParametersPanel() {
		// Defaults to Gaussian with no preset values, so every value cell starts empty.
		this(VigorDistributionType.Gaussian, null);
	}

	public VigorDistributionParametersPanel(VigorDistributionType defaultType, Map<VigorDistributionParameters, Double> defaultParameters) {
		initComponents();

		lblVigorDistType.setText(Translator.swap("vigorDistributionType"));
		// The selection and the model type are set before the action listener is attached, so the
		// model type is set directly here rather than through actionPerformed.
		cbVigorDistributionType.setSelectedItem(defaultType);
		((TableModel) tblParameters.getModel()).setVigorDistributionType(defaultType);
		if (defaultParameters != null) {
			((TableModel) tblParameters.getModel()).setParameters(defaultParameters);
		}
		// From here on, the combo's action events keep the model's type in step with the
		// selection.
		cbVigorDistributionType.addActionListener(this);
	}

	/**
	 * Replaces the combo items in the set's iteration order; any resulting combo action events
	 * reach the model through actionPerformed.
	 */
	public void limitVigorDistributionTypes(Set<SimcpEnums.VigorDistributionType> types) {
		cbVigorDistributionType.removeAllItems();
		for (VigorDistributionType type : types) {
			cbVigorDistributionType.addItem(type);
		}
	}

	/**
	 * Copies the combo's selection into the model, which fires a data change so the rows follow
	 * the type.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		((TableModel) tblParameters.getModel()).setVigorDistributionType((VigorDistributionType) cbVigorDistributionType.getSelectedItem());
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// A listener is added both to the component's list and to the local support object.
		super.addPropertyChangeListener(l);
		mPcs.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		super.removePropertyChangeListener(l);
		mPcs.removePropertyChangeListener(l);
	}

	/**
	 * The model type is updated by the combo action event that the selection triggers through
	 * actionPerformed; the explicit data event then redraws the table.
	 */
	public void setDistributionType(VigorDistributionType type) {
		cbVigorDistributionType.setSelectedItem(type);
		((TableModel) tblParameters.getModel()).fireTableDataChanged();

		revalidate();
	}

	public VigorDistributionType getDistributionType() {
		return (VigorDistributionType) cbVigorDistributionType.getSelectedItem();
	}

	/**
	 * Merges into the model's values; keys not in the argument keep their previous values.
	 */
	public void setVigorDistributionParameters(Map<VigorDistributionParameters, Double> parameters) {
		((TableModel) tblParameters.getModel()).setParameters(parameters);

		revalidate();
	}

	/**
	 * Returns the model's own map, which may hold null values for cleared Gaussian entries and
	 * keys of the type not currently selected.
	 */
	public Map<VigorDistributionParameters, Double> getVigorDistributionParameters() throws Exception {
		return ((TableModel) tblParameters.getModel()).getParameters();
	}

	private void initComponents() {

		decimalFormattedTextField1 = new DecimalFormattedTextField();
		sp = new JScrollPane();
		tblParameters = new JTable();
		lblVigorDistType = new JLabel();
		cbVigorDistributionType = new VigorDistributionTypeComboBox<>();

		decimalFormattedTextField1.setText("decimalFormattedTextField1");

		// This custom model must be installed, since every panel method casts the table's model to
		// TableModel.
		tblParameters.setModel(new TableModel());
		sp.setViewportView(tblParameters);

		lblVigorDistType.setText("ditribution type");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Label, combo and table are stacked vertically. The combo and scroll pane stretch to the
		// panel width, and the scroll pane takes the spare height from a preferred height of 69.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(lblVigorDistType)
				.addGap(30, 80, Short.MAX_VALUE))
			.addComponent(sp, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
			.addComponent(cbVigorDistributionType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(lblVigorDistType)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(cbVigorDistributionType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(sp, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE))
		);
	}

	/**
	 * Main to test the panel.
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				JFrame testFrame = new JFrame("Test Frame");

				// Only the coefficient of variation is given, so the Gaussian table shows 13.9706
				// in row 0 and empty mu and sigma cells.
				Map<VigorDistributionParameters, Double> params = new HashMap<>();
				params.put(SimcpEnums.GaussianVigorDistributionParameter.CoefficientOfVariation, 13.9706);

				VigorDistributionParametersPanel p = new VigorDistributionParametersPanel(VigorDistributionType.Gaussian, params);
				testFrame.getContentPane().add(p);
				testFrame.pack();
				testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				testFrame.setVisible(true);
			}
		});
	}
}
