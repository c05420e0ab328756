package alvivia.lib.simcp.gui.crownmap;

import alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException;
import alvivia.lib.simcp.gui.treegroup.SizeClassGroups;
import alvivia.lib.simcp.gui.treegroup.TreeGroup;
import alvivia.lib.simcp.types.SimcpCrownMap;
import alvivia.lib.simcp.types.SimcpTree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.OptionalInt;
import java.util.stream.Collectors;

import javax.swing.JPanel;

/**
 * CrownMapPanel : draws the crown map of the scene of the tree groups, zoom pixels a cell, each
 * cell in the color of the group of the tree covering it (the marked groups over the phenotype
 * groups when the non phenotype groups are shown), apex cells darker. The hovered tree is drawn
 * brighter and the last clicked one outlined. A click on a tree marks it in the selected group,
 * or unmarks it.
 */
public class CrownMapPanel extends JPanel implements Observer {

	protected SizeClassGroups treeGroups;
	protected double zoom = 4;
	protected boolean showNonPhenotypeGroups;
	protected boolean showTreeIds;
	/** Alignment tolerance (cells), kept for the tools working on rows of trees. */
	protected int alignementTolerance;
	protected int hoveredId;

	public CrownMapPanel() {
		addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				int id = getTreeIdAtPoint(e.getPoint()).orElse(0);
				if (id != hoveredId) {
					hoveredId = id;
					repaint();
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				getTreeIdAtPoint(e.getPoint()).ifPresent(id -> toggleTree(id));
			}
		});
	}

	public void setData(SizeClassGroups treeGroups) {
		this.treeGroups = treeGroups;
		treeGroups.addObserver(this);
		setZoom(zoom);
	}

	@Override
	public void update(Observable o, Object arg) {
		repaint();
	}

	protected SimcpCrownMap getCrownMap() {
		return treeGroups == null ? null : treeGroups.scene.getCrownMap();
	}

	/**
	 * Marks the tree in the selected group, or unmarks it if it is there, and makes it the last
	 * clicked one.
	 */
	protected void toggleTree(int id) {
		treeGroups.lastClickedId = id;
		if (!treeGroups.selectedGroup.ids.remove(id)) {
			treeGroups.selectedGroup.ids.add(id);
		}
		treeGroups.updateObservers();
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		SimcpCrownMap crownMap = getCrownMap();
		if (crownMap != null) {
			setPreferredSize(new Dimension((int) Math.ceil(crownMap.getWidth() * zoom), (int) Math.ceil(crownMap.getHeight() * zoom)));
		}
		revalidate();
		repaint();
	}

	public void setShowNonPhenotypeGroups(boolean showNonPhenotypeGroups) {
		this.showNonPhenotypeGroups = showNonPhenotypeGroups;
		repaint();
	}

	public void setShowTreeIds(boolean showTreeIds) {
		this.showTreeIds = showTreeIds;
		repaint();
	}

	public void setAlignementTolerance(int alignementTolerance) {
		this.alignementTolerance = alignementTolerance;
	}

	/**
	 * The crown map cell under a point of the panel.
	 */
	public Point panelCoordToMapCoord(Point p) {
		return new Point((int) Math.floor(p.x / zoom), (int) Math.floor(p.y / zoom));
	}

	/**
	 * The id of the tree covering the cell under a point of the panel, none out of the map or on a
	 * free cell.
	 */
	public OptionalInt getTreeIdAtPoint(Point p) {
		SimcpCrownMap crownMap = getCrownMap();
		Point c = panelCoordToMapCoord(p);
		if (crownMap == null || c.x < 0 || c.y < 0 || c.x >= crownMap.getWidth() || c.y >= crownMap.getHeight()) {
			return OptionalInt.empty();
		}
		try {
			int id = crownMap.getCoveringTreeIdAt(c.x, c.y);
			return id == 0 ? OptionalInt.empty() : OptionalInt.of(id);
		} catch (NoSuchCrownMapCellException e) {
			return OptionalInt.empty();
		}
	}

	/**
	 * Marks to thin the living trees under cover: those whose stem stands within the crown of a
	 * taller tree (distances on the toric plot).
	 */
	public void setTreesUnderCoverToThin() {
		for (SimcpTree t : treeGroups.scene.getTrees()) {
			for (SimcpTree o : treeGroups.scene.getTrees()) {
				if (o.getHeight() > t.getHeight()
						&& treeGroups.scene.getToricDistance(o.getX(), o.getY(), t.getX(), t.getY()) < o.getCrownRadius()) {
					treeGroups.treesToThin.ids.add(t.getId());
					break;
				}
			}
		}
		treeGroups.updateObservers();
	}

	/**
	 * The color of a tree: that of its first marked group when they are shown, else of its
	 * phenotype group, gray without a group.
	 */
	protected Color getTreeColor(int id) {
		if (showNonPhenotypeGroups) {
			for (TreeGroup g : treeGroups.getDisplayableGroups()) {
				if (!treeGroups.phenotypeGroups.contains(g) && g.ids.contains(id)) {
					return g.crownColor;
				}
			}
		}
		List<TreeGroup> groups = treeGroups.phenotypeGroups.stream().filter(g -> g.ids.contains(id)).collect(Collectors.toList());
		return groups.isEmpty() ? Color.GRAY : groups.get(0).crownColor;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		SimcpCrownMap crownMap = getCrownMap();
		if (crownMap == null) {
			return;
		}
		int size = Math.max(1, (int) Math.round(zoom));
		try {
			for (int x = 0; x < crownMap.getWidth(); x++) {
				for (int y = 0; y < crownMap.getHeight(); y++) {
					int id = crownMap.getCoveringTreeIdAt(x, y);
					if (id == 0) {
						continue;
					}
					Color c = getTreeColor(id);
					if (id == hoveredId) {
						c = c.brighter();
					}
					g.setColor(crownMap.getCell(x, y).isApex() ? c.darker() : c);
					int px = (int) (x * zoom);
					int py = (int) (y * zoom);
					g.fillRect(px, py, size, size);
					if (id == treeGroups.lastClickedId) {
						g.setColor(Color.BLACK);
						g.drawRect(px, py, size - 1, size - 1);
					}
				}
			}
			if (showTreeIds) {
				g.setColor(Color.BLACK);
				for (SimcpTree t : treeGroups.scene.getTrees()) {
					g.drawString(String.valueOf(t.getId()), (int) (t.getX() / crownMap.getCellDimension() * zoom),
							(int) (t.getY() / crownMap.getCellDimension() * zoom));
				}
			}
		} catch (NoSuchCrownMapCellException e) {
			// the loops stay in the map
		}
	}
}
