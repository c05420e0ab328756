/*
 * Writes one CSV row per simulation step. Each row sums stem wood, stem bark, branch and needle
 * biomass with their N, P, K, Ca and Mg contents for three tree groups: living trees, trees that
 * died at that step, and trees cut at that step. writeFile walks the steps in order and finds the
 * newly dead and newly cut trees by comparing each scene's id sets with those of the previous
 * step. It fills one BiomassAndNutrient accumulator per group, and each accumulator prints 24
 * semicolon-terminated values in header order. A step with mortality also gets an extra row before
 * its regular one.
 */
package alvivia.lib.simcp.script;

import alvivia.defaulttype.Tree;
import alvivia.kernel.Step;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import simcop.model.SimcopTree;

public class StandBiomassData extends HeaderFile {

	public static final String FILENAME = "stand_biomass_data.csv";
	/**
	 * Column order here must match BiomassAndNutrient.toString and the alive, dead, thinned append
	 * order in writeFile. Four tissues times six quantities times three groups gives 72 columns
	 * after the common ones.
	 */
	public static final String HEADER[] = Utils.stringArrayConcat(OUTPUT_COMMON_HEADER,
			new String[]{
					"stem_wood_biomass",
					"stem_wood_n", "stem_wood_p", "stem_wood_k", "stem_wood_ca", "stem_wood_mg",
					"stem_bark_biomass",
					"stem_bark_n", "stem_bark_p", "stem_bark_k", "stem_bark_ca", "stem_bark_mg",
					"branch_woodandbark_biomass",
					"branch_woodandbark_n", "branch_woodandbark_p", "branch_woodandbark_k", "branch_woodandbark_ca", "branch_woodandbark_mg",
					"needle_biomass",
					"needle_n", "needle_p", "needle_k", "needle_ca", "needle_mg",
					"stem_wood_biomass_dead",
					"stem_wood_n_dead", "stem_wood_p_dead", "stem_wood_k_dead", "stem_wood_ca_dead", "stem_wood_mg_dead",
					"stem_bark_biomass_dead",
					"stem_bark_n_dead", "stem_bark_p_dead", "stem_bark_k_dead", "stem_bark_ca_dead", "stem_bark_mg_dead",
					"branch_woodandbark_biomass_dead",
					"branch_woodandbark_n_dead", "branch_woodandbark_p_dead", "branch_woodandbark_k_dead", "branch_woodandbark_ca_dead", "branch_woodandbark_mg_dead",
					"needle_biomass_dead",
					"needle_n_dead", "needle_p_dead", "needle_k_dead", "needle_ca_dead", "needle_mg_dead",
					"stem_wood_biomass_thinned",
					"stem_wood_n_thinned", "stem_wood_p_thinned", "stem_wood_k_thinned", "stem_wood_ca_thinned", "stem_wood_mg_thinned",
					"stem_bark_biomass_thinned",
					"stem_bark_n_thinned", "stem_bark_p_thinned", "stem_bark_k_thinned", "stem_bark_ca_thinned", "stem_bark_mg_thinned",
					"branch_woodandbark_biomass_thinned",
					"branch_woodandbark_n_thinned", "branch_woodandbark_p_thinned", "branch_woodandbark_k_thinned", "branch_woodandbark_ca_thinned", "branch_woodandbark_mg_thinned",
					"needle_biomass_thinned",
					"needle_n_thinned", "needle_p_thinned", "needle_k_thinned", "needle_ca_thinned", "needle_mg_thinned"
			});

	public StandBiomassData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	public void writeFile(String projectId, List<Step> steps, ParameterScenario parametersScenario, int repetition) throws IOException {
		// The file is opened in append mode, so each call adds rows after the header and after any
		// earlier rows. Try-with-resources closes the writer even when a cast or a write fails.
		try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
			for (int i = 0; i < steps.size(); i++) {
				final SimcpScene scene = (SimcpScene) steps.get(i).getScene();
				final Collection<Tree> aliveTrees = scene.getTrees("alive");
				Collection<Tree> deadTreesThisYear = null;
				Collection<Tree> cutTreesThisYear = null;
				// New accumulators are created for every step, so sums never carry over from one
				// step to the next. A group that does not apply to this step stays at zero.
				final BiomassAndNutrient biomassAndNutrient = new BiomassAndNutrient();
				final BiomassAndNutrient deadBiomassAndNutrient = new BiomassAndNutrient();
				final BiomassAndNutrient thinnedBiomassAndNutrient = new BiomassAndNutrient();
				if (scene.hasMortalityOccured()) {
					// Taken as given, this holds every dead tree in the scene; it is narrowed to
					// the newly dead trees below.
					deadTreesThisYear = scene.getTrees("dead");

					// From the second step on, trees already dead in the previous scene are
					// dropped, so only newly dead trees count. For example, previous dead ids {3,
					// 7} and current {3, 7, 9} leave only tree 9. At the first step every dead
					// tree in the scene is kept.
					if (i > 0) {
						final SimcpScene prevScene = (SimcpScene) steps.get(i - 1).getScene();
						final Set<Integer> idDeadTreesPrevYear = prevScene.getTrees("dead").stream()
								.map(Tree::getId).collect(Collectors.toSet());

						final Set<Integer> idDeadTreesThisYear = deadTreesThisYear.stream()
										.map(Tree::getId)
										.filter(id -> !idDeadTreesPrevYear.contains(id))
										.collect(Collectors.toSet());
						// Maps the remaining ids back to this scene's own tree objects.
						deadTreesThisYear = deadTreesThisYear.stream()
										.filter(t -> idDeadTreesThisYear.contains((t.getId())))
										.collect(Collectors.toSet());
					}

					// Living plus newly dead trees, that is, the stand as it would be without this
					// step's mortality.
					final HashSet<Tree> withoutMortality = new HashSet<>(aliveTrees);
					withoutMortality.addAll(deadTreesThisYear);
					biomassAndNutrient.fill(withoutMortality);
					
					// This extra row is written before deadBiomassAndNutrient and
					// thinnedBiomassAndNutrient are filled, so its dead and thinned columns are
					// all zero. Only its first block carries the totals before mortality.
					final StringBuilder data = new StringBuilder(getCommonIds(projectId, scene, parametersScenario, repetition));
					data.append(biomassAndNutrient);
					data.append(deadBiomassAndNutrient);
					data.append(thinnedBiomassAndNutrient);
					data.append(NEW_LINE);
					writer.write(data.toString());
					deadBiomassAndNutrient.fill(deadTreesThisYear);
				}

				// Cut trees get the same treatment as dead ones: ids already cut at the previous
				// step are removed, and at the first step every cut tree in the scene counts.
				if (scene.isInterventionResult()) {
					cutTreesThisYear = scene.getTrees("cut");
					if (i > 0) {
						final SimcpScene prevScene = (SimcpScene) steps.get(i - 1).getScene();
						final Set<Integer> idCutTreesPrevYear = prevScene.getTrees("cut").stream()
								.map(Tree::getId).collect(Collectors.toSet());
						final Set<Integer> idCutTreesThisYear = cutTreesThisYear.stream().map(Tree::getId)
								.filter(id -> !idCutTreesPrevYear.contains(id)).collect(Collectors.toSet());
						cutTreesThisYear = cutTreesThisYear.stream()
								.filter(t -> idCutTreesThisYear.contains((t.getId())))
								.collect(Collectors.toSet());
					}
					thinnedBiomassAndNutrient.fill(cutTreesThisYear);
				}
				// Clears the totals from before mortality, so the alive block of the regular row
				// sums living trees only instead of adding them on top.
				biomassAndNutrient.reset();
				biomassAndNutrient.fill(aliveTrees);

				// The regular row, written for every step: living trees, newly dead trees and
				// newly cut trees.
				final StringBuilder data = new StringBuilder(getCommonIds(projectId, scene, parametersScenario, repetition));
				data.append(biomassAndNutrient);
				data.append(deadBiomassAndNutrient);
				data.append(thinnedBiomassAndNutrient);
				data.append(NEW_LINE);
				writer.write(data.toString());
			}
		}
	}

	/**
	 * Running sums of biomass and nutrient contents over sets of trees. fill adds to the current
	 * values and reset sets them back to zero.
	 */
	public static class BiomassAndNutrient {
		public double stemWoodBiomass = 0.;
		public double stemWoodN = 0.;
		public double stemWoodP = 0.;
		public double stemWoodK = 0.;
		public double stemWoodCa = 0.;
		public double stemWoodMg = 0.;
		public double stemBarkBiomass = 0.;
		public double stemBarkN = 0.;
		public double stemBarkP = 0.;
		public double stemBarkK = 0.;
		public double stemBarkCa = 0.;
		public double stemBarkMg = 0.;
		public double branchWoodAndBarkBiomass = 0.;
		public double branchWoodAndBarkN = 0.;
		public double branchWoodAndBarkP = 0.;
		public double branchWoodAndBarkK = 0.;
		public double branchWoodAndBarkCa = 0.;
		public double branchWoodAndBarkMg = 0.;
		public double needleBiomass = 0.;
		public double needleN = 0.;
		public double needleP = 0.;
		public double needleK = 0.;
		public double needleCa = 0.;
		public double needleMg = 0.;

		public void reset() {
			stemWoodBiomass = 0.;
			stemWoodN = 0.;
			stemWoodP = 0.;
			stemWoodK = 0.;
			stemWoodCa = 0.;
			stemWoodMg = 0.;
			stemBarkBiomass = 0.;
			stemBarkN = 0.;
			stemBarkP = 0.;
			stemBarkK = 0.;
			stemBarkCa = 0.;
			stemBarkMg = 0.;
			branchWoodAndBarkBiomass = 0.;
			branchWoodAndBarkN = 0.;
			branchWoodAndBarkP = 0.;
			branchWoodAndBarkK = 0.;
			branchWoodAndBarkCa = 0.;
			branchWoodAndBarkMg = 0.;
			needleBiomass = 0.;
			needleN = 0.;
			needleP = 0.;
			needleK = 0.;
			needleCa = 0.;
			needleMg = 0.;
		}

		/**
		 * Every tree must be a SimcpTree, or the cast throws ClassCastException. Branch and needle
		 * quantities are added only for SimcopTree instances, so other trees add nothing to those
		 * 12 sums. An empty collection leaves the sums unchanged.
		 */
		public void fill(Collection<Tree> trees) {
			for (Tree tree: trees) {
				SimcpTree t = (SimcpTree) tree;
				stemWoodBiomass += t.getStemWoodBiomass();
				stemWoodN += t.getStemWoodN();
				stemWoodP += t.getStemWoodP();
				stemWoodK += t.getStemWoodK();
				stemWoodCa += t.getStemWoodCa();
				stemWoodMg += t.getStemWoodMg();
				stemBarkBiomass += t.getStemBarkBiomass();
				stemBarkN += t.getStemBarkN();
				stemBarkP += t.getStemBarkP();
				stemBarkK += t.getStemBarkK();
				stemBarkCa += t.getStemBarkCa();
				stemBarkMg += t.getStemBarkMg();
				if (tree instanceof SimcopTree) {
					SimcopTree simcopTree = (SimcopTree) tree;
					branchWoodAndBarkBiomass += simcopTree.getWhorlWoodAndBarkBiomass();
					branchWoodAndBarkN += simcopTree.getWhorlWoodAndBarkN();
					branchWoodAndBarkP += simcopTree.getWhorlWoodAndBarkP();
					branchWoodAndBarkK += simcopTree.getWhorlWoodAndBarkK();
					branchWoodAndBarkCa += simcopTree.getWhorlWoodAndBarkCa();
					branchWoodAndBarkMg += simcopTree.getWhorlWoodAndBarkMg();
					needleBiomass += simcopTree.getNeedlesBiomass();
					needleN += simcopTree.getNeedlesN();
					needleP += simcopTree.getNeedlesP();
					needleK += simcopTree.getNeedlesK();
					needleCa += simcopTree.getNeedlesCa();
					needleMg += simcopTree.getNeedlesMg();
				}
			}
		}

		@Override
		public String toString() {
			// Emits the 24 sums in header order, each followed by ';' including the last, so
			// several accumulators can be appended one after another into one row.
			return Double.toString(stemWoodBiomass) + ";"
					+ stemWoodN + ";" + stemWoodP + ";" + stemWoodK + ";" + stemWoodCa + ";" + stemWoodMg + ";"
					+ stemBarkBiomass + ";" + stemBarkN + ";" + stemBarkP + ";" + stemBarkK + ";" + stemBarkCa + ";" + stemBarkMg + ";"
					+ branchWoodAndBarkBiomass + ";" + branchWoodAndBarkN + ";" + branchWoodAndBarkP + ";" + branchWoodAndBarkK + ";" + branchWoodAndBarkCa + ";" + branchWoodAndBarkMg + ";"
					+ needleBiomass + ";" + needleN + ";" + needleP + ";" + needleK + ";" + needleCa + ";" + needleMg + ";";
		}
	}

}
