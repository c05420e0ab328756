package alvivia.lib.simcp.gui.treegroup;

import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.kernel.GModel;
import alvivia.lib.simcp.types.SimcpPhenotype;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * SizeClassGroups : the tree groups of a scene shown on the crown map, observed by the views: one
 * group per phenotype of the living trees, and the trees marked to thin and to prune. The
 * selected group is the one hand marks and picks go to (the trees to thin at first).
 */
public class SizeClassGroups extends Observable {

	public final GModel model;
	public final SimcpScene scene;
	public final List<TreeGroup> phenotypeGroups = new ArrayList<>();
	public final TreeGroup treesToThin = new TreeGroup("treesToThin", Color.RED);
	public final TreeGroup treesToPrune = new TreeGroup("treesToPrune", Color.BLUE);
	public TreeGroup selectedGroup = treesToThin;
	/** Id of the last tree clicked on the crown map, 0 for none. */
	public int lastClickedId;
	/** The parameters of the last pick. */
	public SizeClassSpatialIntervenerParameters selectionParameters;

	public SizeClassGroups(GModel model, SimcpScene scene) {
		this.model = model;
		this.scene = scene;
		Map<SimcpPhenotype, TreeGroup> byPhenotype = new LinkedHashMap<>();
		for (SimcpTree t : scene.getTrees()) {
			byPhenotype.computeIfAbsent(t.getPhenotype(), p -> {
				TreeGroup g = new TreeGroup("phenotype " + (byPhenotype.size() + 1),
						Color.getHSBColor(0.3f + 0.1f * byPhenotype.size(), 0.6f, 0.8f));
				phenotypeGroups.add(g);
				return g;
			}).ids.add(t.getId());
		}
	}

	/**
	 * The phenotype groups, then the trees to thin and to prune.
	 */
	public List<TreeGroup> getDisplayableGroups() {
		List<TreeGroup> groups = new ArrayList<>(phenotypeGroups);
		groups.add(treesToThin);
		groups.add(treesToPrune);
		return groups;
	}

	/**
	 * Prunes the trees to prune up to the middle of their crown: their crown base rises there and
	 * their crown map cells below it are freed.
	 */
	public void pruneTrees() {
		for (int id : treesToPrune.ids) {
			SimcpTree t = scene.getTree(id);
			double pruneHeight = t.getCrownBaseHeight() + t.getCrownLength() / 2;
			t.setCrownBaseHeight(pruneHeight);
			if (scene.getCrownMap() != null) {
				scene.getCrownMap().prune(id, pruneHeight);
			}
		}
	}

	/**
	 * Tells the observers the groups changed.
	 */
	public void updateObservers() {
		setChanged();
		notifyObservers();
	}
}
