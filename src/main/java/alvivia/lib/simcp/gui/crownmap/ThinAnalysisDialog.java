/*
 * Tabulates stand figures for the living trees before thinning, for those marked to thin and for
 * those left, plus the thinning coefficient K. The whole table is rebuilt on each notification
 * from the observed SizeClassGroups.
 */
package alvivia.lib.simcp.gui.crownmap;

import alvivia.defaulttype.Tree;
import alvivia.lib.simcp.gui.treegroup.SizeClassGroups;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.util.Utilities;

import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jeeb.lib.util.Translator;

import simcop.model.SimcopMethodProvider;

/**
 * ThinAnalysisDialog : the stand figures before the thinning, of the trees to thin and after
 * the thinning (N, G and V per ha, dominant height, quadratic mean dbh, crown cover) and the
 * thinning coefficient K, following the marks.
 */
public class ThinAnalysisDialog extends JDialog implements Observer {
	static {
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}

	protected SizeClassGroups treeGroups;
	protected final DefaultTableModel tableModel = new DefaultTableModel(
			new Object[] { "", Translator.swap("before"), Translator.swap("thinned"), Translator.swap("after") }, 0);

	public ThinAnalysisDialog(JDialog owner) {
		super(owner, Translator.swap("numbers"));
		add(new JScrollPane(new JTable(tableModel)));
	}

	/**
	 * This only registers the dialog; the table stays empty until the groups next call
	 * updateObservers.
	 */
	public void setData(SizeClassGroups treeGroups) {
		this.treeGroups = treeGroups;
		treeGroups.addObserver(this);
	}

	@Override
	public void update(Observable o, Object arg) {
		if (treeGroups == null) {
			return;
		}
		SimcpScene scene = treeGroups.scene;
		SimcopMethodProvider mp = new SimcopMethodProvider();
		Collection<Tree> before = scene.getTrees("alive");
		// Only living trees whose id is in treesToThin count, so marked ids of dead or absent
		// trees are ignored.
		List<Tree> thinned = before.stream().filter(t -> treeGroups.treesToThin.ids.contains(t.getId())).collect(Collectors.toList());
		List<Tree> after = before.stream().filter(t -> !thinned.contains(t)).collect(Collectors.toList());
		// Per-hectare figures divide by the area over 10000: an area of 5000 gives 0.5, so 100
		// trees read as 200 N/ha.
		double ha = scene.getArea() / 10000;
		// Clearing the rows first keeps repeated updates from stacking copies of the table.
		tableModel.setRowCount(0);
		for (String figure : new String[] { "N/ha", "G/ha", "V/ha", "Hdom", "Dg", "crownCover" }) {
			Object[] row = { Translator.swap(figure), null, null, null };
			// Column 0 holds the figure's label, so the values go to columns 1 to 3 in the order
			// before, thinned, after.
			int i = 1;
			for (Collection<Tree> trees : List.of(before, thinned, after)) {
				double v;
				switch (figure) {
				case "N/ha":
					v = mp.getN(scene, trees) / ha;
					break;
				case "G/ha":
					v = mp.getG(scene, trees) / ha;
					break;
				case "V/ha":
					v = mp.getV(scene, trees) / ha;
					break;
				case "Hdom":
					v = mp.getHdom(scene, trees);
					break;
				case "Dg":
					v = mp.getDg(scene, trees);
					break;
				default:
					v = mp.getCrownCover(scene, trees);
				}
				row[i++] = Utilities.twoDigitPrecisionDouble.format(v);
			}
			tableModel.addRow(row);
		}
		// K depends only on the thinned trees and sits in the thinned column.
		tableModel.addRow(new Object[] { "K", null, Utilities.twoDigitPrecisionDouble.format(mp.getK(scene, thinned)), null });
	}
}
