/*
 * Turns a list of simulation steps into rows of stand_data.csv, with per-hectare stand statistics
 * computed by the supplied method provider. For each step it compares the dead and cut trees with
 * those of the previous step to isolate trees that died or were cut during that step. A step with
 * mortality produces two rows sharing the same common ids: first the stand with this step's dead
 * trees added back, with dead and thinned columns at zero, then the stand of alive trees with the
 * dead and thinned amounts. Rows are appended to the file opened by HeaderFile with the header
 * built from HEADER.
 */
package alvivia.lib.simcp.script;

import alvivia.defaulttype.Tree;
import alvivia.kernel.Step;
import alvivia.lib.simcp.types.SimcpMethodProvider;
import alvivia.lib.simcp.types.SimcpScene;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class SceneData extends HeaderFile {
	public static final String FILENAME = "stand_data.csv";
	/**
	 * Column order here must match the append order in writeFile: the common id columns, then 19
	 * values ending with the thinned/dead pairs.
	 */
	public static final String[] HEADER = Utils.stringArrayConcat(
			OUTPUT_COMMON_HEADER,
			new String[] { "Nha", "Gha", "Vha", "Hdom", "Hg", "Cdom", "Cg", "Ddom", "Dg", "area", "K",
					"Out_of_cover_crown_cover_ha", "Total_crown_cover_ha", "Nha_thinned", "Nha_dead", "Vha_thinned",
					"Vha_dead", "Gha_thinned", "Gha_dead" });

	public SceneData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));

	}

	/**
	 * Writes one stand line per step, plus a line before mortality when trees
	 * died during that step.
	 * 
	 * @param methodProvider
	 * @throws Exception
	 */
	public void writeFile(final String projectId, final List<Step> listOfModelSteps,
			final SimcpMethodProvider methodProvider, final ParameterScenario parametersScenario, final int repetition)
			throws Exception {
		for (int i = 0; i < listOfModelSteps.size(); i++) {
			SimcpScene scene = (SimcpScene) listOfModelSteps.get(i).getScene();
			// Every per-hectare value divides by this, e.g. an area of 2500 gives 0.25, so 100
			// trees give Nha 400; an area of zero makes those values Infinity or NaN.
			double ha = scene.getArea() / 10000;
			final Collection<Tree> aliveTrees = scene.getTrees("alive");

			Collection<Tree> deadTreesThisYear = null;
			Collection<Tree> cutTreesThisYear = null;
			// defaultValues
			double ghaDead = 0;
			double vhaDead = 0;
			double nhaDead = 0;

			double ghaThinned = 0;
			double vhaThinned = 0;
			double nhaThinned = 0;

			// K stays 0 unless the step is an intervention with a previous step to compare
			// against.
			double k = 0;
			if (scene.hasMortalityOccured()) {
				deadTreesThisYear = scene.getTrees("dead");

				// On the first step there is no previous scene, so every dead tree in it counts as
				// dying this step.
				if (i > 0) {
					SimcpScene prevScene = (SimcpScene) listOfModelSteps.get(i - 1).getScene();
					Set<Integer> idDeadTreesPrevYear = prevScene.getTrees("dead").stream().map(Tree::getId)
							.collect(Collectors.toSet());
					Set<Integer> idDeadTreesThisYear = deadTreesThisYear.stream().map(Tree::getId)
							.filter(id -> !idDeadTreesPrevYear.contains(id)).collect(Collectors.toSet());
					// Keeps only trees whose id was not dead in the previous step, e.g. previous
					// dead ids {1, 2} and current {1, 2, 5} leave {5}.
					deadTreesThisYear = deadTreesThisYear.stream().filter(t -> idDeadTreesThisYear.contains(t.getId()))
							.collect(Collectors.toSet());
				}

				ghaDead = methodProvider.getG(scene, deadTreesThisYear) / ha;
				vhaDead = methodProvider.getV(scene, deadTreesThisYear) / ha;
				nhaDead = deadTreesThisYear.size() / ha;

				// a hacky solution
				// combine dead and alive
				HashSet<Tree> withoutMortality = new HashSet<>(aliveTrees);
				withoutMortality.addAll(deadTreesThisYear);
				double n = methodProvider.getN(scene, withoutMortality);
				double hdom = methodProvider.getHdom(scene, withoutMortality);
				double ddom = methodProvider.getDdom(scene, withoutMortality);
				double nha = n / ha;

				double gha = methodProvider.getG(scene, withoutMortality) / ha;

				// The provider's Cg is scaled by 100 in both row kinds.
				double cg = methodProvider.getCg(scene, withoutMortality) * 100;
				double hg = methodProvider.getHg(scene, withoutMortality);
				double cdom = methodProvider.getCdom(scene, withoutMortality);
				double vha = methodProvider.getV(scene, withoutMortality) / ha;
				double dg = methodProvider.getDg(scene, withoutMortality);

				double totalCrownCoverSum = methodProvider.getCrownCover(scene, withoutMortality);
				double outOfCoverCrownCoverSum = methodProvider.getOutOfCoverCrownCover(scene, withoutMortality);

				StringBuilder b = new StringBuilder(
						HeaderFile.getCommonIds(projectId, scene, parametersScenario, repetition));
				b.append(nha).append(";").append(gha).append(";").append(vha).append(";").append(hdom).append(";")
						.append(hg).append(";").append(cdom).append(";").append(cg).append(";").append(ddom).append(";")
						.append(dg).append(";").append(ha).append(";").append(k).append(";")
						.append(outOfCoverCrownCoverSum).append(";").append(totalCrownCoverSum).append(";")
						.append(nhaThinned).append(";").append(0.0).append(";").append(vhaThinned).append(";").append(0.0)
						.append(";").append(ghaThinned).append(";").append(0.0).append(";").append(NEW_LINE);

				// Written before the regular row of the same step, so readers see the
				// pre-mortality state first.
				append(b.toString());
			}

			if (scene.isInterventionResult()) {
				cutTreesThisYear = scene.getTrees("cut");

				// Cut trees are reduced to those not already cut in the previous step, the same
				// way as the dead trees above.
				if (i > 0) {
					SimcpScene prevScene = (SimcpScene) listOfModelSteps.get(i - 1).getScene();
					Set<Integer> idCutTreesPrevYear = prevScene.getTrees("cut").stream().map(Tree::getId)
							.collect(Collectors.toSet());
					Set<Integer> idCutTreesThisYear = cutTreesThisYear.stream().map(Tree::getId)
							.filter(id -> !idCutTreesPrevYear.contains(id)).collect(Collectors.toSet());
					cutTreesThisYear = cutTreesThisYear.stream().filter(t -> idCutTreesThisYear.contains(t.getId()))
							.collect(Collectors.toSet());
					// K is computed against the previous scene, so a cut on the first step leaves
					// K at 0.
					k = methodProvider.getK(prevScene, cutTreesThisYear);
				}

				// Thinned amounts use the current scene but only the trees cut during this step.
				ghaThinned = methodProvider.getG(scene, cutTreesThisYear) / ha;
				vhaThinned = methodProvider.getV(scene, cutTreesThisYear) / ha;
				nhaThinned = cutTreesThisYear.size() / ha;

			}

			// The regular row describes the alive stand after this step's mortality and cutting.
			double n = methodProvider.getN(scene, aliveTrees);
			double hdom = methodProvider.getHdom(scene, aliveTrees);
			double ddom = methodProvider.getDdom(scene, aliveTrees);
			double nha = n / ha;

			double gha = methodProvider.getG(scene, aliveTrees) / ha;

			double cg = methodProvider.getCg(scene, aliveTrees) * 100;
			double hg = methodProvider.getHg(scene, aliveTrees);
			double cdom = methodProvider.getCdom(scene, aliveTrees);
			double vha = methodProvider.getV(scene, aliveTrees) / ha;
			double dg = methodProvider.getDg(scene, aliveTrees);

			double totalCrownCoverSum = methodProvider.getCrownCover(scene, aliveTrees);
			double outOfCoverCrownCoverSum = methodProvider.getOutOfCoverCrownCover(scene, aliveTrees);

			StringBuilder b = new StringBuilder(
					getCommonIds(projectId, scene, parametersScenario, repetition));
			// Unlike the pre-mortality row, this row carries the dead and thinned amounts computed
			// above.
			b.append(nha).append(";").append(gha).append(";").append(vha).append(";").append(hdom).append(";")
					.append(hg).append(";").append(cdom).append(";").append(cg).append(";").append(ddom).append(";")
					.append(dg).append(";").append(ha).append(";").append(k).append(";").append(outOfCoverCrownCoverSum)
					.append(";").append(totalCrownCoverSum).append(";").append(nhaThinned).append(";").append(nhaDead)
					.append(";").append(vhaThinned).append(";").append(vhaDead).append(";").append(ghaThinned)
					.append(";").append(ghaDead).append(";").append(NEW_LINE);

			append(b.toString());

		}

	}

}
