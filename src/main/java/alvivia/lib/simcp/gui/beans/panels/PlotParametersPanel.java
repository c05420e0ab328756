/*
 * A Swing panel for entering plot width and height that shows the derived area and a read-only
 * cell dimension, and re-announces changes as panel-level property events. The constructor sets
 * starting values and then listens to the "value" property of the three input fields. Each such
 * change runs propertyChange, which recomputes the area field and fires plotWidth, plotHeight or
 * cellDimension through mPcs to listeners registered with addPropertyChangeListener. The setters
 * write into the fields, and the getters read the fields back.
 */
package alvivia.lib.simcp.gui.beans.panels;

import alvivia.lib.simcp.gui.DecimalFormattedTextField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import jeeb.lib.util.Translator;

public class PlotParametersPanel extends JPanel implements PropertyChangeListener {

	/**
	 * Carries the panel-level plotWidth, plotHeight and cellDimension events.
	 * addPropertyChangeListener registers each listener here as well as with the component.
	 */
	private PropertyChangeSupport mPcs = new PropertyChangeSupport(this);

	static {
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}

	public PlotParametersPanel() {
		initComponents();

		lblPlotWidth.setText(Translator.swap("plotWidth"));
		lblPlotHeight.setText(Translator.swap("plotHeight"));
		lblPlotArea.setText(Translator.swap("areaHa"));
		lblcellDimension.setText(Translator.swap("cellDimension"));

		// Values are set before the listeners are attached, so no change event fires during
		// construction. These values also give the getters a Number to cast. The cell dimension
		// starts at 0.2 and can change only through setCellDimension.
		tfPlotDimX.setValue(0d);
		tfPlotDimY.setValue(0d);
		tfCellDimension.setValue(0.2d);

		tfPlotDimX.addPropertyChangeListener("value", this);
		tfPlotDimY.addPropertyChangeListener("value", this);
		tfCellDimension.addPropertyChangeListener("value", this);

	}

	/**
	 * Multiplies width by height and divides by 10000, so sides in metres give hectares, matching
	 * the areaHa label. For example, 100 by 50 gives 5000 / 10000 = 0.5. Both fields must hold a
	 * Number.
	 */
	private void computeArea() {
		tfPlotArea.setValue(
				(((Number) tfPlotDimX.getValue()).doubleValue() * ((Number) tfPlotDimY.getValue()).doubleValue())
						/ 10000d);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Recomputed on every event, including cell dimension events that leave the area
		// unchanged. tfPlotArea has no listener here, so this update does not loop back.
		computeArea();

		// Relays the field's old and new values under the panel's property name.
		// PropertyChangeSupport drops the event when the two values are equal and non-null.
		if (tfPlotDimX.equals(evt.getSource())) {
			mPcs.firePropertyChange("plotWidth", evt.getOldValue(), evt.getNewValue());

		}
		if (tfPlotDimY.equals(evt.getSource())) {
			mPcs.firePropertyChange("plotHeight", evt.getOldValue(), evt.getNewValue());

		}
		if (tfCellDimension.equals(evt.getSource())) {
			mPcs.firePropertyChange("cellDimension", evt.getOldValue(), evt.getNewValue());

		}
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

	public double getPlotWidth() {
		// Casts the field's value to Number and relies on the constructor having set one.
		return ((Number) tfPlotDimX.getValue()).doubleValue();
	}

	public double getPlotHeigth() {
		return ((Number) tfPlotDimY.getValue()).doubleValue();
	}

	public double getCellDimension() {
		return ((Number) tfCellDimension.getValue()).doubleValue();
	}

	public void setPlotWidth(double width) {
		// The field's value change reaches propertyChange through the constructor's listener,
		// which also recomputes the area.
		tfPlotDimX.setValue(width);
		mPcs.firePropertyChange("plotWidth", ((Number) tfPlotDimX.getValue()).doubleValue(), width);

	}

	public void setPlotHeight(double height) {
		tfPlotDimY.setValue(height);
		mPcs.firePropertyChange("plotHeight", ((Number) tfPlotDimY.getValue()).doubleValue(), height);

	}

	public void setCellDimension(double cellDimension) {
		tfCellDimension.setValue(cellDimension);
		mPcs.firePropertyChange("cellDimension", ((Number) tfCellDimension.getValue()).doubleValue(), cellDimension);

	}

	private void initComponents() {

		decimalFormattedTextField1 = new DecimalFormattedTextField();
		lblPlotWidth = new JLabel();
		tfPlotDimX = new DecimalFormattedTextField();
		lblPlotHeight = new JLabel();
		tfPlotDimY = new DecimalFormattedTextField();
		lblPlotArea = new JLabel();
		tfPlotArea = new DecimalFormattedTextField(4);
		lblcellDimension = new JLabel();
		tfCellDimension = new DecimalFormattedTextField();

		decimalFormattedTextField1.setText("decimalFormattedTextField1");

		// Placeholder texts, which the constructor replaces with translated ones for all four
		// labels.
		lblPlotWidth.setText("plotDimX");

		tfPlotDimX.setColumns(6);

		lblPlotHeight.setText("plotDimY");

		tfPlotDimY.setColumns(6);

		lblPlotArea.setText("area");

		tfPlotArea.setColumns(6);

		lblcellDimension.setText("cellDimension");

		// Read-only in the UI, so the cell dimension changes only through setCellDimension.
		tfCellDimension.setEditable(false);
		tfCellDimension.setColumns(4);

		// One row holding width, height, area and cell dimension, each label followed by its
		// field, all aligned on the text baseline.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addComponent(lblPlotWidth).addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(tfPlotDimX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED).addComponent(lblPlotHeight)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(tfPlotDimY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)
				.addGap(3, 3, 3).addComponent(lblPlotArea).addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(tfPlotArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED).addComponent(lblcellDimension).addGap(19, 19, 19)
				.addComponent(tfCellDimension, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE)));
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(lblPlotHeight)
								.addComponent(lblPlotWidth).addComponent(lblPlotArea).addComponent(lblcellDimension)
								.addComponent(tfPlotDimX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(tfPlotDimY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(tfPlotArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(tfCellDimension, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addGap(0, 0, 0)));
	}

	public static void main(String[] args) {
		// Shows the panel with its default values in a frame built on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame testFrame = new JFrame("Test Frame");
				testFrame.getContentPane().add(new PlotParametersPanel());
				testFrame.pack();
				testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				testFrame.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify

	private DecimalFormattedTextField decimalFormattedTextField1;
	private JLabel lblPlotArea;
	private JLabel lblPlotHeight;
	private JLabel lblPlotWidth;
	private JLabel lblcellDimension;
	private DecimalFormattedTextField tfCellDimension;
	private DecimalFormattedTextField tfPlotArea;
	private DecimalFormattedTextField tfPlotDimX;
	private DecimalFormattedTextField tfPlotDimY;

	// End of variables declaration
}
