package alvivia.lib.simcp.gui;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A formatted text field for decimal numbers: its value is a Double, shown with at most the given
 * number of fraction digits; a text that is not a number is not committed.
 */
public class DecimalFormattedTextField extends JFormattedTextField {

	public DecimalFormattedTextField() {
		this(2);
	}

	public DecimalFormattedTextField(int fractionDigits) {
		DecimalFormat format = new DecimalFormat();
		format.setMaximumFractionDigits(fractionDigits);
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(Double.class);
		setFormatterFactory(new DefaultFormatterFactory(formatter));
	}
}
