package alvivia.lib.simcp.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * ColorEditor : edits a color cell of a table in a color chooser, opened by a click on the cell;
 * OK ends the edit with the chosen color, Cancel keeps the former one.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor {

	private final JButton button = new JButton();
	private final JColorChooser colorChooser = new JColorChooser();
	private Color currentColor;

	public ColorEditor() {
		button.setBorderPainted(false);
		button.addActionListener(e -> {
			button.setBackground(currentColor);
			colorChooser.setColor(currentColor);
			// one dialog a click, disposed once closed, so no hidden window keeps Swing alive
			JDialog dialog = JColorChooser.createDialog(button, "Color", true, colorChooser,
					ok -> currentColor = colorChooser.getColor(), null);
			dialog.setVisible(true);
			dialog.dispose();
			fireEditingStopped();
		});
	}

	@Override
	public Object getCellEditorValue() {
		return currentColor;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		currentColor = (Color) value;
		return button;
	}
}
