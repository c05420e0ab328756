/*
 * Checks the simulation parameter panels only through their Swing components, found by type in the
 * order they were added, using the shared find helper. Each test selects a type in a combo box,
 * edits table cells or formatted fields as a user would, and then reads the panel's getters. Some
 * tests check how edits interact, such as a hand edit turning a height curve custom, or Gaussian
 * spread settings clearing each other. The last test checks that text which is no number reaches
 * no value.
 */
package alvivia.lib.simcp.gui.beans.panels;

import static alvivia.lib.simcp.gui.crownmap.CrownMapIntervenerDialogTest.find;
import static org.junit.jupiter.api.Assertions.*;

import alvivia.lib.simcp.SimcpEnums.GaussianVigorDistributionParameter;
import alvivia.lib.simcp.SimcpEnums.HDomCurveType;
import alvivia.lib.simcp.SimcpEnums.MortalityType;
import alvivia.lib.simcp.SimcpEnums.ReinekeMortalityParameter;
import alvivia.lib.simcp.SimcpEnums.StemDispositionType;
import alvivia.lib.simcp.SimcpEnums.VigorDistributionType;
import alvivia.lib.simcp.SimcpEnums.WeibullVigorDistributionParameter;
import alvivia.lib.simcp.gui.DecimalFormattedTextField;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Every test builds its own panel, so no state passes from one test to another.
 */
class ParametersPanelsTest {

	@Test
	void hdomCurveShowsItsParametersAndHeightsAndAHandEditMakesItCustom() {
		HdomParametersPanel panel = new HdomParametersPanel();
		assertEquals("Dominant height curve", find(panel, JLabel.class).get(0).getText());
		// The first table lists the chosen curve's parameters and the second its heights.
		JTable parameters = find(panel, JTable.class).get(0);
		JTable heights = find(panel, JTable.class).get(1);
		// No curve is chosen yet, so there are no parameter rows.
		assertEquals(0, parameters.getRowCount());

		find(panel, JComboBox.class).get(0).setSelectedItem(HDomCurveType.FranceAA2);
		assertEquals(7, parameters.getRowCount());
		assertEquals("hDom50", parameters.getValueAt(0, 0));
		// Setting hDom50 to 30 recomputes the heights, and row 50 of the heights table then reads
		// 30.
		parameters.setValueAt(30.0, 0, 1);
		assertEquals(30.0, (Double) heights.getValueAt(50, 1), 1e-9);

		// A hand edit of one height switches the curve to Custom and clears the parameter rows.
		// The other heights, such as row 50, keep their values.
		heights.setValueAt(2.0, 10, 1);
		assertEquals(HDomCurveType.Custom, panel.getHDomCurveType());
		assertEquals(0, parameters.getRowCount());
		assertEquals(2.0, heights.getValueAt(10, 1));
		assertEquals(30.0, (Double) heights.getValueAt(50, 1), 1e-9);
	}

	@Test
	void settingACustomCurveAsCustomKeepsItsHeights() {
		HdomParametersPanel panel = new HdomParametersPanel();
		JTable heights = find(panel, JTable.class).get(1);
		heights.setValueAt(2.0, 10, 1);
		// The button is found by its label.
		find(panel, JButton.class).stream().filter(b -> b.getText().equals("Set as custom")).findFirst().get().doClick();
		assertEquals(HDomCurveType.Custom, panel.getHDomCurveType());
		assertEquals(2.0, heights.getValueAt(10, 1));
	}

	@Test
	void mortalityTypeShowsItsParametersForEditing() throws Exception {
		MortalityParametersPanel panel = new MortalityParametersPanel();
		assertEquals("Mortality type", find(panel, JLabel.class).get(0).getText());
		JTable table = find(panel, JTable.class).get(0);
		assertEquals(0, table.getRowCount());

		find(panel, JComboBox.class).get(0).setSelectedItem(MortalityType.Reineke);
		assertEquals(2, table.getRowCount());
		assertEquals(ReinekeMortalityParameter.CgFactor, table.getValueAt(0, 0));
		table.setValueAt(0.5, 0, 1);
		// The cell edit reaches the panel's parameter map under the Reineke key.
		assertEquals(0.5, panel.getMortalityParameters().get(ReinekeMortalityParameter.CgFactor));
	}

	@Test
	void plotSizeFieldsGiveTheAreaInHectares() throws Exception {
		PlotParametersPanel panel = new PlotParametersPanel();
		assertEquals("Plot width (m)", find(panel, JLabel.class).get(0).getText());
		List<DecimalFormattedTextField> fields = find(panel, DecimalFormattedTextField.class);
		fields.get(0).setText("200");
		// The typed text becomes the field's value only when it is committed.
		fields.get(0).commitEdit();
		fields.get(1).setText("50");
		fields.get(1).commitEdit();
		assertEquals(200, panel.getPlotWidth());
		// 200 m by 50 m is 10000 m², shown as 1.0 ha in the third field.
		assertEquals(1.0, ((Number) fields.get(2).getValue()).doubleValue(), 1e-9);
	}

	@Test
	void stemDensityEditIsFiredAndAppliesTheChosenDisposition() {
		StemParametersPanel panel = new StemParametersPanel();
		List<String> fired = new ArrayList<String>();
		panel.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));
		List<DecimalFormattedTextField> fields = find(panel, DecimalFormattedTextField.class);
		JComboBox<?> disposition = find(panel, JComboBox.class).get(0);

		disposition.setSelectedItem(StemDispositionType.Uniform);
		// The value set on the field updates the panel's density, and listeners on the panel
		// receive a density change.
		fields.get(0).setValue(1100d);
		assertEquals(1100, panel.getDensity());
		assertTrue(fired.contains("density"));
		// The second field is hidden for a Uniform disposition.
		assertFalse(fields.get(1).isVisible());

		// the density label stands on the density field's row, above the disposition combo box
		JLabel density = find(panel, JLabel.class).get(0);
		assertEquals("Density (stems/ha)", density.getText());
		// Sizing and laying out the panel gives its components real positions to compare.
		panel.setSize(panel.getPreferredSize());
		panel.doLayout();
		assertTrue(density.getY() < disposition.getY());
	}

	@Test
	void vigorDistributionTypeShowsItsParametersForEditing() throws Exception {
		VigorDistributionParametersPanel panel = new VigorDistributionParametersPanel();
		assertEquals("Vigor distribution type", find(panel, JLabel.class).get(0).getText());
		JTable table = find(panel, JTable.class).get(0);
		// The panel's default type starts with three parameter rows.
		assertEquals(3, table.getRowCount());

		find(panel, JComboBox.class).get(0).setSelectedItem(VigorDistributionType.Weibull);
		assertEquals(2, table.getRowCount());
		assertEquals(WeibullVigorDistributionParameter.K, table.getValueAt(1, 0));
		table.setValueAt(3.5, 1, 1);
		assertEquals(3.5, panel.getVigorDistributionParameters().get(WeibullVigorDistributionParameter.K));
	}

	@Test
	void gaussianCoefficientOfVariationAndMuSigmaExcludeEachOther() throws Exception {
		VigorDistributionParametersPanel panel = new VigorDistributionParametersPanel(VigorDistributionType.Gaussian,
				Map.of(GaussianVigorDistributionParameter.CoefficientOfVariation, 14.0));
		JTable table = find(panel, JTable.class).get(0);
		// Entering mu and sigma clears the coefficient of variation, and entering that again
		// clears both. Only one way of stating the spread is ever kept.
		table.setValueAt(10.0, 1, 1);
		table.setValueAt(2.0, 2, 1);
		assertNull(table.getValueAt(0, 1));
		table.setValueAt(12.0, 0, 1);
		assertNull(panel.getVigorDistributionParameters().get(GaussianVigorDistributionParameter.Mu));
		assertNull(panel.getVigorDistributionParameters().get(GaussianVigorDistributionParameter.Sigma));
	}

	@Test
	void aValueThatIsNotANumberIsRefused() throws Exception {
		PlotParametersPanel plot = new PlotParametersPanel();
		DecimalFormattedTextField width = find(plot, DecimalFormattedTextField.class).get(0);
		width.setText("abc");
		// Text that is no number makes commitEdit throw ParseException, and the width stays 0.
		assertThrows(ParseException.class, width::commitEdit);
		assertEquals(0, plot.getPlotWidth());

		MortalityParametersPanel mortality = new MortalityParametersPanel(MortalityType.Reineke, null);
		JTable table = find(mortality, JTable.class).get(0);
		// The editor is opened by hand. stopCellEditing refuses the text, so editing stays open
		// and nothing reaches the map.
		assertTrue(table.editCellAt(0, 1));
		((JTextField) table.getEditorComponent()).setText("abc");
		assertFalse(table.getCellEditor().stopCellEditing());
		assertNull(mortality.getMortalityParameters().get(ReinekeMortalityParameter.CgFactor));
	}
}
