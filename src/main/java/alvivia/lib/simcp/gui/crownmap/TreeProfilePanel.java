package alvivia.lib.simcp.gui.crownmap;

import alvivia.lib.simcp.exceptions.MultipleApexCellException;
import alvivia.lib.simcp.exceptions.NoCrownMapException;
import alvivia.lib.simcp.types.SimcpCrownMap;
import alvivia.lib.simcp.types.SimcpCrownMapCell;
import alvivia.lib.simcp.types.SimcpTree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JPanel;

/**
 * TreeProfilePanel : the side profile of a tree, its crown (from the crown base to the top, as
 * wide as it spreads on the crown map) over its stem, whose width is drawn stemCrownRatio times
 * larger than the crown's scale so it shows.
 */
public class TreeProfilePanel extends JPanel {

	protected SimcpTree tree;
	protected double maxTreeHeight;
	protected double stemCrownRatio = 1;
	protected double maxCrownWidth;
	protected double maxStemWidth;

	/**
	 * Sets the tree to draw; the heights are drawn to the scale of maxTreeHeight (of the tree when
	 * larger). The crown width is the largest distance from the stem to the center of a crown map
	 * cell the tree covers.
	 */
	public void setData(double maxTreeHeight, double maxCrownWidth, double stemCrownRatio, SimcpTree tree) throws NoCrownMapException {
		this.tree = tree;
		this.maxTreeHeight = Math.max(maxTreeHeight, tree.getHeight());
		this.stemCrownRatio = stemCrownRatio;
		SimcpCrownMap crownMap = tree.getCrownMap();
		double width = 0;
		try {
			for (SimcpCrownMapCell c : crownMap.getCoveringCells(tree.getId(), false)) {
				double dx = Math.abs((c.getX() + 0.5) * crownMap.getCellDimension() - tree.getX());
				width = Math.max(width, Math.min(dx, crownMap.getWidth() * crownMap.getCellDimension() - dx));
			}
		} catch (MultipleApexCellException e) {
			width = tree.getCrownRadius();
		}
		this.maxCrownWidth = Math.max(width, maxCrownWidth);
		this.maxStemWidth = tree.getStemShape().values().stream().mapToDouble(Double::doubleValue).max().orElse(tree.getDbh()) / 100;
		repaint();
	}

	/** Half the crown's width (m). */
	public double getMaxCrownWidth() {
		return maxCrownWidth;
	}

	/** Largest stem diameter (m). */
	public double getMaxStemWidth() {
		return maxStemWidth;
	}

	public void setStemCrownRatio(double stemCrownRatio) {
		this.stemCrownRatio = stemCrownRatio;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (tree == null || maxTreeHeight <= 0) {
			return;
		}
		double scale = (getHeight() - 10) / maxTreeHeight;
		int cx = getWidth() / 2;
		int ground = getHeight() - 5;
		int r = (int) (maxCrownWidth * scale);
		g.setColor(new Color(60, 150, 60));
		g.fillPolygon(new Polygon(new int[] { cx - r, cx, cx + r },
				new int[] { ground - (int) (tree.getCrownBaseHeight() * scale), ground - (int) (tree.getHeight() * scale),
						ground - (int) (tree.getCrownBaseHeight() * scale) }, 3));
		g.setColor(new Color(120, 80, 40));
		int steps = 20;
		Polygon stem = new Polygon();
		for (int i = 0; i <= steps; i++) {
			double h = tree.getStemHeight() * i / steps;
			stem.addPoint(cx - halfStem(h, scale), ground - (int) (h * scale));
		}
		for (int i = steps; i >= 0; i--) {
			double h = tree.getStemHeight() * i / steps;
			stem.addPoint(cx + halfStem(h, scale), ground - (int) (h * scale));
		}
		g.fillPolygon(stem);
	}

	private int halfStem(double h, double scale) {
		return (int) Math.ceil(tree.getStemDiameter(h) / 200 * stemCrownRatio * scale);
	}
}
