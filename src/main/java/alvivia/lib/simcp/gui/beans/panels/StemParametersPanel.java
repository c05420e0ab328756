/*
 * Shows a small form for stem layout: a density field, a disposition choice, and horizontal and
 * vertical spacing fields. It relays edits of the three numeric fields to the panel's own property
 * listeners as "density", "horStemSpacing" and "verStemSpacing" events. The constructor builds the
 * layout, replaces the placeholder label texts with translated ones and subscribes the panel to
 * each field's "value" property. Each relayed field change, and each disposition change made
 * through setDispositionType or limitDispositionTypes, ends in manageFields. manageFields shows
 * the spacing pair for a rectangular mesh and hides it for a uniform disposition.
 */
package alvivia.lib.simcp.gui.beans.panels;

import alvivia.lib.simcp.SimcpEnums;
import alvivia.lib.simcp.SimcpEnums.StemDispositionType;
import alvivia.lib.simcp.gui.DecimalFormattedTextField;
import alvivia.lib.simcp.gui.beans.cb.StemDispositionComboBox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import jeeb.lib.util.Translator;

public class StemParametersPanel extends JPanel implements PropertyChangeListener {

	/**
	 * Separate support object for the relayed field events; the overridden add and remove methods
	 * keep its listener list in step with the component's own.
	 */
	private final PropertyChangeSupport mPcs = new PropertyChangeSupport(this);

	private StemDispositionComboBox cbStemDisposition;
	private DecimalFormattedTextField decimalFormattedTextField1;
	private DecimalFormattedTextField ftfStemDensity;
	private DecimalFormattedTextField ftfStemSpacingX;
	private DecimalFormattedTextField ftfStemSpacingY;
	private JLabel lblDensity;
	private JLabel lblStemDisposition;
	private JLabel lblStemSpacingX;
	private JLabel lblStemSpacingY;

	static {
		// Registers the label bundle once per class so the Translator.swap calls in the
		// constructor can resolve their keys.
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}

	public StemParametersPanel() {
		initComponents();

		// Replaces the placeholder texts set in initComponents, so these translated texts are the
		// ones the user sees.
		lblDensity.setText(Translator.swap("density"));
		lblStemDisposition.setText(Translator.swap("stemDisposition"));
		lblStemSpacingX.setText(Translator.swap("horStemSpacing"));
		lblStemSpacingY.setText(Translator.swap("verStemSpacing"));

		// Subscribes to "value" only, so other property changes of the fields are not relayed;
		// propertyChange tells the three sources apart by the event source.
		ftfStemDensity.addPropertyChangeListener("value", this);
		ftfStemSpacingX.addPropertyChangeListener("value", this);
		ftfStemSpacingY.addPropertyChangeListener("value", this);
	}

	/**
	 * Replaces the combo's items with the given set in its iteration order, then reapplies field
	 * visibility for whatever the combo now selects. manageFields switches on that selection, so
	 * the set must not be empty.
	 */
	public void limitDispositionTypes(Set<SimcpEnums.StemDispositionType> dispositions) {
		cbStemDisposition.removeAllItems();
		for (StemDispositionType disposition : dispositions) {
			cbStemDisposition.addItem(disposition);
		}
		manageFields();
	}

	/**
	 * Reads the field's current value, which must be a Number or the cast fails.
	 */
	public double getDensity() {
		return ((Number) ftfStemDensity.getValue()).doubleValue();
	}

	public void setDispositionType(StemDispositionType type) {
		cbStemDisposition.setSelectedItem(type);
		manageFields();
	}

	public void setDensity(double density) {
		ftfStemDensity.setValue(density);
		mPcs.firePropertyChange("density",
			((Number) ftfStemDensity.getValue()).doubleValue(),
			density
		);
	}

	public StemDispositionType getDispositionType() {
		return (StemDispositionType) cbStemDisposition.getSelectedItem();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The three source checks are independent; the event's old and new values pass through
		// unchanged under the panel-level property name.
		if (ftfStemDensity.equals(evt.getSource())) {
			mPcs.firePropertyChange("density", evt.getOldValue(), evt.getNewValue());
		}
		if (ftfStemSpacingX.equals(evt.getSource())) {
			mPcs.firePropertyChange("horStemSpacing", evt.getOldValue(), evt.getNewValue());
		}
		if (ftfStemSpacingY.equals(evt.getSource())) {
			mPcs.firePropertyChange("verStemSpacing", evt.getOldValue(), evt.getNewValue());
		}

		// Runs for every incoming event and reapplies spacing visibility from the current
		// disposition.
		manageFields();
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Registering with both lists means a listener gets the JPanel's own bound-property events
		// as well as the relayed field events.
		super.addPropertyChangeListener(l);
		mPcs.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		super.removePropertyChangeListener(l);
		mPcs.removePropertyChangeListener(l);
	}

	private void manageFields() {

		// Only the two listed dispositions change visibility; any other value matches no case and
		// leaves the fields as they are. A null selection makes this enum switch throw a
		// NullPointerException.
		switch ((StemDispositionType) cbStemDisposition.getSelectedItem()) {
			case RectangularMesh:
				lblStemSpacingX.setVisible(true);
				lblStemSpacingY.setVisible(true);
				ftfStemSpacingX.setVisible(true);
				ftfStemSpacingY.setVisible(true);
				break;
			case Uniform:
				lblStemSpacingX.setVisible(false);
				lblStemSpacingY.setVisible(false);
				ftfStemSpacingX.setVisible(false);
				ftfStemSpacingY.setVisible(false);
				break;
		}

		// Revalidates so the GroupLayout recomputes sizes after components are shown or hidden.
		this.revalidate();
	}

	private void initComponents() {

		decimalFormattedTextField1 = new DecimalFormattedTextField();
		lblStemDisposition = new JLabel();
		lblDensity = new JLabel();
		ftfStemSpacingX = new DecimalFormattedTextField();
		ftfStemSpacingY = new DecimalFormattedTextField();
		lblStemSpacingY = new JLabel();
		lblStemSpacingX = new JLabel();
		ftfStemDensity = new DecimalFormattedTextField();
		cbStemDisposition = new StemDispositionComboBox<>();

		decimalFormattedTextField1.setText("decimalFormattedTextField1");

		lblStemDisposition.setText("density");

		lblDensity.setText("disposition");

		ftfStemSpacingX.setColumns(4);

		ftfStemSpacingY.setColumns(4);

		lblStemSpacingY.setText("stem spacing y");

		lblStemSpacingX.setText("stem spacing x");

		ftfStemDensity.setColumns(8);

		// Two rows: density with the x spacing, then disposition with the y spacing. Labels and
		// fields sit in leading-aligned columns, each row is baseline-aligned, and a fixed 3-pixel
		// gap separates the rows.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblDensity)
					.addComponent(lblStemDisposition))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(ftfStemDensity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cbStemDisposition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(lblStemSpacingX)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(ftfStemSpacingX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGroup(layout.createSequentialGroup()
						.addComponent(lblStemSpacingY)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(ftfStemSpacingY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblDensity)
					.addComponent(ftfStemDensity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblStemSpacingX)
					.addComponent(ftfStemSpacingX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(3, 3, 3)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblStemDisposition)
					.addComponent(cbStemDisposition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblStemSpacingY)
					.addComponent(ftfStemSpacingY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		);
	}

	/**
	 * Main to test the panel.
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Creates and shows the frame on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				JFrame testFrame = new JFrame("Test Frame");
				StemParametersPanel p = new StemParametersPanel();
				testFrame.getContentPane().add(p);
				testFrame.pack();
				testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				testFrame.setVisible(true);
			}
		});
	}
}
