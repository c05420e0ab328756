package alvivia.lib.planthydraulics.loader;

import alvivia.lib.planthydraulics.PHCell;
import alvivia.lib.planthydraulics.PHLeaf;
import alvivia.lib.planthydraulics.PHLeafAdditionalParameters;
import alvivia.lib.planthydraulics.PHOrgan;
import alvivia.lib.planthydraulics.PHPlant;
import alvivia.lib.planthydraulics.PHRoot;
import alvivia.lib.planthydraulics.PHSite;
import alvivia.lib.planthydraulics.PHSoil;
import alvivia.lib.planthydraulics.PHSoilConductanceEquations;
import alvivia.lib.planthydraulics.PHSpecies;
import alvivia.lib.planthydraulics.PHTools;
import alvivia.lib.planthydraulics.parameter.PHApoplasmParameters;
import alvivia.lib.planthydraulics.parameter.PHEvaporativeSiteParameters;
import alvivia.lib.planthydraulics.parameter.PHSoilParameters;
import alvivia.lib.planthydraulics.parameter.PHSymplasmParameters;
import alvivia.lib.planthydraulics.stomatalregulationtype.StomatalRegulationType;
import alvivia.lib.planthydraulics.stomatalregulationtype.StomatalRegulationTypeFactory;
import alvivia.lib.planthydraulics.task.ToStringTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jeeb.lib.util.AdditionMap;
import jeeb.lib.util.ListMap;

/*
 *  Build an organ hierarchy from the loaded records.
 *  
 *  Axis records are converted to Trunks (no bearer axis) or Branches.
 *  Leaf records are converted to Leaves.
 *  Root records are converted to Roots.
 *  Soil records are converted to Soils.
 *  Plant records give one plant per trunk.
 *  
 *  All organs are then linked to each other (the plant is accessible from the trunk).
 */
public class PHInputFileInterpretor {

	private PHInputFileLoader loader;

	private Map<Integer, PHSpeciesRecord> speciesRecordMap;
	private Map<Integer, PHPlantRecord> trunkId_plantRecordMap; // one plant record per tree
	private Map<Integer, PHAxisRecord> axisRecordMap;
	private Map<Integer, PHLeafRecord> leafRecordMap;
	private Map<Integer, PHStomataRecord> speciesId_stomataRecordMap;
	private Map<Integer, PHRootRecord> rootRecordMap;
	private Map<Integer, PHSoilRecord> soilRecordMap;

	private AdditionMap<Integer> plant_nbLeaves;

	private Map<String, Double> soilMaxDepthMap; // key: soilPatchId_soilId, value: cumulative depth in the patch
	private Map<String, Double> rootFractionInSoilMap;

	private Map<Integer, PHSoil> sureauSoilMap;
	private Map<Integer, PHOrgan> sureauTrunkMap;
	private Map<Integer, PHOrgan> sureauAxisMap;
	private Map<Integer, PHOrgan> sureauRootMap;

	private PHSite site;

	public PHInputFileInterpretor(PHInputFileLoader loader) {
		this.loader = loader;
		soilMaxDepthMap = new HashMap<>();
		rootFractionInSoilMap = new HashMap<>();
		sureauSoilMap = new HashMap<>();
		sureauTrunkMap = new HashMap<>();
		sureauAxisMap = new HashMap<>();
		sureauRootMap = new HashMap<>();
		plant_nbLeaves = new AdditionMap<>();
	}

	private void checkEcosMode() throws Exception {

		if (loader.rootMode.equals("ECOS_MODE")) {

			// There can only be one axis per plant/tree, we check this assertion here, and throw an exception if the assertion
			// turns out to be wrong!

			Set<Integer> checkSet = new HashSet<>();

			for (PHAxisRecord ar : axisRecordMap.values()) {

				if (checkSet.contains(ar.plantId)) {
					throw new Exception(
							"PHInputFileInterpretor error: in ECOS_MODE, expected only on axis per plant, error for plantId: " + ar.plantId);
				}

				checkSet.add(ar.plantId);
			}
		}
		

	}
	
	public PHSite execute() throws Exception {

		// Transform records in maps
		prepareMaps();

		// Perform safety controls for ECOS_MODE
		checkEcosMode();

		// Calculate soilMaxDepth for each soil in each patch
		calculateSoilMaxDepths();

		// Create soils
		for (PHSoilRecord soilRecord : soilRecordMap.values()) {
			createSoil(soilRecord);
		}

		// Create axes (trunk and branches)

		for (PHAxisRecord axisRecord : axisRecordMap.values()) {
			createAxis(axisRecord);
		}

		// Create roots
		for (PHRootRecord rootRecord : rootRecordMap.values()) {
			createRoot(rootRecord);
		}

		// Create leaves
		for (PHLeafRecord leafRecord : leafRecordMap.values()) {
			createLeaf(leafRecord);
		}

		PHSite site = new PHSite(loader.latitude, loader.longitude, loader.timeZone, loader.standFootPrint_m2);

		// Create one plant per tree
		for (int trunkId : sureauTrunkMap.keySet()) {

			PHOrgan trunk = sureauTrunkMap.get(trunkId);
			int speciesId = searchSpecies(trunkId);
			PHSpeciesRecord spRecord = speciesRecordMap.get(speciesId);
			PHPlantRecord plantRecord = trunkId_plantRecordMap.get(trunkId);

			// SoilIds given in the plant record (ECOS_MODE)
			List<Integer> soilIds = plantRecord.decodeSoilIds();
			if (!soilIds.isEmpty()) {

				// Here the mapping soil <-> plant is given by the info from the ecosystem model

				// Link trunk and soils
				for (int soilId : soilIds) {
					PHSoil soil = sureauSoilMap.get(soilId);
					PHCell.link(trunk, soil);
				}

				// A little verification
				if (rootRecordMap.size() != 0) {
					throw new Exception(
							"PHInputFileInterpretor.execute (), error, found soilIds in plant record (ECOS_MODE) and found root records (FULL_MODE), please check the input file");
				}
			}

			else {

				// A little verification
				if (rootRecordMap.size() == 0) {
					throw new Exception(
							"PHInputFileInterpretor.execute (), error, found no soilIds in plant record (FULL_MODE) and found no root records, please check the input file");
				}
			}

			PHSpecies species = new PHSpecies(spRecord.id, 
					spRecord.fineRootRadius, 
					spRecord.betaRootProfile,
					spRecord.rootToLeafAreaRatio, 
					spRecord.deciduous, 
					spRecord.Fcrit, 
					spRecord.Tbase,
					spRecord.dayStart,
					spRecord.nbDayLaiMax);

			// Initial root to trunk conductance, from the plant conductance and its fraction in roots
			double KRootToTrunkTotalInitial = 1d / (1d / plantRecord.KPlantTotal * plantRecord.KFractionInRoots);

			PHPlant plant = new PHPlant(
					trunkId,
					trunk,
					species,
					plantRecord.footprint_m2,
					KRootToTrunkTotalInitial,
					plantRecord.leafAreaMax);

			// Phenology dates read in the plant record
			plant.setPhenologyDates(
					plantRecord.leafUnfoldingDate, 
					plantRecord.leafFullyExpandedDate, 
					plantRecord.leafSenescenceDate);

			// Light availability read in the plant record
			plant.setLightAvailability(plantRecord.lightAvailability);

			site.addPlant(plant);

		}

		site.checkSite();

		// --- Display ---

		PHPlant pl = site.getPlants().get(0);
		int plantId = pl.getId();
		System.out.println();
		System.out.println("Plant: " + plantId + " at start time:");
		pl.runTask(new ToStringTask());

		site.getPlant(plantId).traceAllConductances();

		// ---------------

		return site;
	}

	/**
	 * Cumulative soil depth for each soil of each patch, the soils of a patch being sorted. For example, if 3 layers of 1m: soilMaxDepth of
	 * the last one = 3m.
	 * 
	 * Example: two soils in the same patch. Soil A: 1m. Soil B 2m.
	 * Soil A: soilMaxDepth = 1 Soil B: soilMaxDepth = 3
	 */
	private void calculateSoilMaxDepths() {

		// Make a ListMap patch/soils
		ListMap<Integer, PHSoilRecord> soilPatchId_soilRecords_ListMap = new ListMap<>();
		for (PHSoilRecord soilRecord : soilRecordMap.values()) {
			soilPatchId_soilRecords_ListMap.addObject(soilRecord.soilPatchId, soilRecord);
		}

		for (int soilPatchId : soilPatchId_soilRecords_ListMap.getKeys()) {

			List<PHSoilRecord> soilRecords = soilPatchId_soilRecords_ListMap.getObjects(soilPatchId);
			Collections.sort(soilRecords);
			double soilMaxDepth = 0; // cumulative depth

			for (PHSoilRecord sr : soilRecords) {
				soilMaxDepth += sr.height_m;
				soilMaxDepthMap.put("" + sr.soilPatchId + "_" + sr.soilId, soilMaxDepth);
				System.out.println("PHInputFileInterpretor soilPatchId_soilId: " + sr.soilPatchId + "_" + sr.soilId + ", soilMaxDepth: " + soilMaxDepth);
			}

		}

	}

	/**
	 * From a given axis, moves down to the trunk of the tree. Returns the speciesId of the trunk's plant.
	 */
	private int searchSpecies(int axisId) {
		// Search species
		PHAxisRecord axisRecord = axisRecordMap.get(axisId);
		while (axisRecord.bearerAxisId != -1) { // follow hierarchy until trunk
			axisRecord = axisRecordMap.get(axisRecord.bearerAxisId);
		}
		int trunkId = axisRecord.axisId;
		PHPlantRecord plantRecord = trunkId_plantRecordMap.get(trunkId);
		int speciesId = plantRecord.speciesId;
		return speciesId;
	}

	/**
	 * Search within the loaded plantRecords for this plantId
	 */
	private PHPlantRecord getPlantRecord(int plantId) {
		for (PHPlantRecord pr : trunkId_plantRecordMap.values()) {
			if (pr.plantId == plantId) {
				return pr;
			}
		}
		return null;
	}

	/**
	 * Make maps of records for faster search
	 */
	private void prepareMaps() {

		// Species
		speciesRecordMap = new HashMap<>();
		for (PHSpeciesRecord r : loader.speciesRecords) {
			speciesRecordMap.put(r.id, r);
		}

		// Plants
		trunkId_plantRecordMap = new HashMap<>();
		for (PHPlantRecord r : loader.plantRecords) {
			trunkId_plantRecordMap.put(r.trunkId, r);
		}

		// Axes
		axisRecordMap = new HashMap<>();
		for (PHAxisRecord r : loader.axisRecords) {
			axisRecordMap.put(r.axisId, r);
		}

		// Leaves
		leafRecordMap = new HashMap<>();
		for (PHLeafRecord r : loader.leafRecords) {
			leafRecordMap.put(r.leafId, r);
			// Update nb leaves in record.plantId, will be used for splitting leafArea
			update_plant_nbLeaves(r);
		}

		// Stomata
		speciesId_stomataRecordMap = new HashMap<>();
		for (PHStomataRecord r : loader.stomataRecords) {
			speciesId_stomataRecordMap.put(r.speciesId, r);
		}

		// Roots
		rootRecordMap = new HashMap<>();
		for (PHRootRecord r : loader.rootRecords) {
			rootRecordMap.put(r.rootId, r);
		}

		// Soils
		soilRecordMap = new HashMap<>();
		for (PHSoilRecord r : loader.soilRecords) {
			soilRecordMap.put(r.soilId, r);
		}

	}

	// Update leaves number per plant
	// (for splitting leafArea)
	private void update_plant_nbLeaves(PHLeafRecord leafRecord) {
		PHAxisRecord axisRecord = axisRecordMap.get(leafRecord.axisId);
		PHPlantRecord plantRecord = getPlantRecord(axisRecord.plantId);
		plant_nbLeaves.addValue(plantRecord.plantId, 1d);
	}

	/**
	 * Creation of an axis or a trunk, depending on the bearerAxisId in record.
	 */
	private PHOrgan createAxis(PHAxisRecord axisRecord) {

		boolean isTrunk = axisRecord.bearerAxisId == -1;

		PHPlantRecord plantRecord = getPlantRecord(axisRecord.plantId);
		int speciesId = searchSpecies(axisRecord.axisId);
		PHSpeciesRecord spRecord = speciesRecordMap.get(speciesId);

		// Info from axis record

		double length_m = axisRecord.length_m;
		double diameter_m = axisRecord.diameter_m;
		int numberOfSegments = axisRecord.numberOfSegments;
		double apoplasticFraction = axisRecord.apoplasticFraction;
		double symplasmicFraction = axisRecord.symplasmicFraction;
		double initialWaterPotential = axisRecord.initialWaterPotential;
		double sym_conductivity = axisRecord.sym_conductivity;

		// Info from species record

		double osmoticPotentialAtFullTurgor = spRecord.axis_osmoticPotentialAtFullTurgor;
		double elasticityModulus = spRecord.axis_elasticityModulus;
		double cuticularConductanceAt20deg = spRecord.axis_cuticularConductanceAt20deg;

		// Info from axis record

		double sapwoodFraction = axisRecord.sapwoodFraction;
		double apo_specificConductivity = axisRecord.apo_specificConductivity;

		// Info from species record

		double volumeSpecificCapacitance = spRecord.axis_volumeSpecificCapacitance;

		// Info from axis record

		double initialPercentLossOfConductance = axisRecord.initialPercentLossOfConductance;

		// Info from species record

		double slope = spRecord.axis_slope;
		double p50 = spRecord.axis_p50;

		// Create an Axis Symplasmic part

		PHSymplasmParameters sp = PHSymplasmParameters.createForTrunkAndBranch(
				length_m, 
				diameter_m, 
				numberOfSegments,
				symplasmicFraction, 
				initialWaterPotential, 
				sym_conductivity,
				osmoticPotentialAtFullTurgor, 
				elasticityModulus,
				cuticularConductanceAt20deg);
		

		// Create an Axis Apoplasmic part

		PHApoplasmParameters ap = PHApoplasmParameters.createForTrunkAndBranch(
				length_m, 
				diameter_m,
				numberOfSegments, 
				sapwoodFraction,
				apoplasticFraction,
				initialWaterPotential, 
				apo_specificConductivity,
				volumeSpecificCapacitance,
				initialPercentLossOfConductance, 
				slope, 
				p50,
				loader.rootMode, 
				plantRecord.KPlantTotal, 
				plantRecord.KFractionInAxes);
		

		System.out.println("Axis ap: " + ap.debugTrace());
		System.out.println("Axis sp: " + sp.debugTrace());

		String axisName = isTrunk ? "Trunk" : "Branch";

		PHOrgan organ = new PHOrgan(axisRecord.axisId, axisName, ap, sp);

		sureauAxisMap.put(axisRecord.axisId, organ);

		if (isTrunk) {
			sureauTrunkMap.put(axisRecord.axisId, organ);
		} else {
			PHOrgan trunk = sureauTrunkMap.get(axisRecord.bearerAxisId);
			PHCell.link(trunk, organ);
		}

		return organ;
	}

	/**
	 * Creation of a leaf. The leaf area of the plant (leafAreaMax) is split evenly among the leaves of the plant.
	 */
	private PHOrgan createLeaf(PHLeafRecord leafRecord) throws Exception {

		PHAxisRecord axisRecord = axisRecordMap.get(leafRecord.axisId);
		PHPlantRecord plantRecord = getPlantRecord(axisRecord.plantId);

		int speciesId = searchSpecies(axisRecord.axisId);
		PHSpeciesRecord spRecord = speciesRecordMap.get(speciesId);
		PHStomataRecord stoRecord = speciesId_stomataRecordMap.get(speciesId);

		PHOrgan axisOrgan = sureauAxisMap.get(leafRecord.axisId);

		int nbLeaves = (int) plant_nbLeaves.getValue(plantRecord.plantId);
		if (nbLeaves == 0) {
			nbLeaves = 1;
		}
		
		double leafArea = plantRecord.leafAreaMax / nbLeaves;

		// Info from leaf record

		double leafSucculence = leafRecord.leafSucculence;
		double leafMassPerArea = leafRecord.leafMassPerArea;
		double apoplasticFraction = leafRecord.apoplasticFraction;
		double sym_leafSpecificConductance = leafRecord.sym_leafSpecificConductance;

		// Info from species record

		double osmoticPotentialAtFullTurgor = spRecord.leaf_osmoticPotentialAtFullTurgor;
		double elasticityModulus = spRecord.leaf_elasticityModulus;
		double cuticularConductanceAt20deg = spRecord.leaf_cuticularConductanceAt20deg;
		double leaf_apoSpecificConductance = spRecord.leaf_apoSpecificConductance;
		double volumeSpecificCapacitance = spRecord.leaf_volumeSpecificCapacitance;
		double slope = spRecord.leaf_slope;
		double p50 = spRecord.leaf_p50;

		// Info from leaf record

		double initialWaterPotential = leafRecord.initialWaterPotential;
		double initialPercentLossOfConductance = leafRecord.initialPercentLossOfConductance;

		// Info from species record

		double evsite_initialConductance = spRecord.leaf_evsite_initialConductance;

		// Create a Leaf Symplasmic part

		PHSymplasmParameters sp = PHSymplasmParameters.createForLeaf(
				leafArea, 
				leafSucculence, 
				leafMassPerArea,
				apoplasticFraction,
				initialWaterPotential,
				sym_leafSpecificConductance, 
				osmoticPotentialAtFullTurgor, 
				elasticityModulus, 
				cuticularConductanceAt20deg,
				loader.rootMode,
				plantRecord.KPlantTotal,
				plantRecord.KFractionInLeaves);

		// Create a Leaf Apoplasmic part

		PHApoplasmParameters ap = PHApoplasmParameters.createForLeaf(
				leafArea, 
				leafSucculence, 
				leafMassPerArea, 
				apoplasticFraction,
				initialWaterPotential,
				leaf_apoSpecificConductance,
				volumeSpecificCapacitance,
				initialPercentLossOfConductance,
				slope,
				p50,
				loader.rootMode,
				plantRecord.KPlantTotal,
				plantRecord.KFractionInLeaves);

		// Create Leaf Evaporative Site part

		double initialWaterQuantity = ap.initialWaterQuantity / 10d; // evaporative site holds one tenth of the apoplasm water

		// At midday, the leaf apopla water potential approx. equals the leaf symplasmic water potential
		// So we consider symp. wat. pot. = apopla. wat. pot.
		initialWaterPotential = ap.initialWaterPotential;
		double initialConductance = evsite_initialConductance;
		double initialCapacitance = ap.initialCapacitance;

		double gsNight = stoRecord.gsNight; // mmol m-2 s-1
		double gsMax = stoRecord.gsMax; // mmol m-2 s-1
		double turgorPressureMax = osmoticPotentialAtFullTurgor * -1d; // MPa (osmoticPotentialAtFullTurgor is negative, turgorPressureMax
		// is positive)

		double JarvisPAR = stoRecord.JarvisPAR;
		double Tgs_optim = stoRecord.Tgs_optim;
		double Tgs_sens = stoRecord.Tgs_sens;

		StomatalRegulationType stomatalRegulationType = StomatalRegulationTypeFactory.decode(stoRecord.stomatalRegulationType);

		// type: most probably no stomata on a trunk. What about a branch?

		double gCrown0 = spRecord.leaf_gCrown0;

		PHEvaporativeSiteParameters esp = new PHEvaporativeSiteParameters(
				initialWaterQuantity,
				initialWaterPotential,
				initialConductance,
				gsNight,
				gsMax,
				turgorPressureMax,
				initialCapacitance,
				JarvisPAR,
				Tgs_optim,
				Tgs_sens,
				stomatalRegulationType,
				gCrown0);

		// -------------------------------------------------

		System.out.println("Leaf ap: " + ap.debugTrace());
		System.out.println("Leaf sp: " + sp.debugTrace());
		System.out.println("Leaf esp: " + esp.debugTrace());

		// Additional parameters of the Leaf object
		PHLeafAdditionalParameters lap;
		lap = new PHLeafAdditionalParameters(
				spRecord.cuticuleTransitionPhaseTemperature,
				spRecord.Q10_1_leafCuticularConductance,
				spRecord.Q10_2_leafCuticularConductance);
		
		PHLeaf leaf = new PHLeaf(leafRecord.leafId, "Leaf", ap, sp, esp, lap);

		PHCell.link(axisOrgan, leaf);

		return leaf;
	}

	/**
	 * Creation of a root.
	 */
	private PHOrgan createRoot(PHRootRecord rootRecord) throws Exception {

		PHAxisRecord trunkRecord = axisRecordMap.get(rootRecord.trunkId);
		
		int speciesId = searchSpecies(rootRecord.trunkId);
		PHSpeciesRecord spRecord = speciesRecordMap.get(speciesId);
		
		PHOrgan trunk = sureauTrunkMap.get(rootRecord.trunkId);

		// Info from root record

		double oneRootVolume = rootRecord.oneRootVolume;
		double interfaceArea = rootRecord.interfaceArea;
		double apoplasticFraction = rootRecord.apoplasticFraction;
		double sym_conductivity = rootRecord.sym_conductivity;

		// Info from species record

		double osmoticPotentialAtFullTurgor = spRecord.root_osmoticPotentialAtFullTurgor;
		double elasticityModulus = spRecord.root_elasticityModulus;
		double cuticularConductanceAt20deg = spRecord.root_cuticularConductanceAt20deg;

		// Info from root record

		double initialConductance = rootRecord.initialConductance;
		double sapwoodFraction = rootRecord.sapwoodFraction;
		double apo_specificConductivity = rootRecord.apo_specificConductivity;

		// Info from species record

		double volumeSpecificCapacitance = spRecord.root_volumeSpecificCapacitance;

		// Info from root record

		double initialWaterPotential = rootRecord.initialWaterPotential;
		double initialPercentLossOfConductance = rootRecord.initialPercentLossOfConductance;

		// Info from species record

		double slope = spRecord.root_slope;
		double p50 = spRecord.root_p50;
		double endodermConductance = spRecord.endodermConductance;

		// Create a Root Symplasmic part

		PHSymplasmParameters sp = PHSymplasmParameters.createForRoot(
				oneRootVolume, 
				interfaceArea,
				sapwoodFraction,
				apoplasticFraction,
				initialWaterPotential, 
				sym_conductivity, 
				osmoticPotentialAtFullTurgor,
				elasticityModulus,
				cuticularConductanceAt20deg);

		// Create a Root Apoplasmic part

		PHApoplasmParameters ap = PHApoplasmParameters.createForRoot(
				oneRootVolume, 
				initialConductance, 
				sapwoodFraction, 
				apoplasticFraction,
				initialWaterPotential, 
				apo_specificConductivity, 
				volumeSpecificCapacitance, 
				initialPercentLossOfConductance, 
				slope, 
				p50);

		PHRoot root = new PHRoot(rootRecord.rootId, "Root", ap, sp, endodermConductance);
		sureauRootMap.put(rootRecord.rootId, root);
		
		PHCell.link(root, trunk);

		PHSoil soil = sureauSoilMap.get(rootRecord.soilId);
		PHCell.link(root, soil);

		return root;
	}

	/**
	 * Creation of a soil.
	 */
	private PHSoil createSoil(PHSoilRecord soilRecord) throws Exception {

		int rank = soilRecord.rank;
		double height_m = soilRecord.height_m;
		double rockFraction = soilRecord.rockFraction;

		double initialWaterQuantityFraction = soilRecord.initialWaterQuantityFraction;

		double thetaFieldCapacity = soilRecord.thetaFieldCapacity;
		double thetaSaturationCapacity = soilRecord.thetaSaturationCapacity;
		double thetaResidual = soilRecord.thetaResidual;
		// thetaSaturationCapacity for free water contained in macropores

		double vanGenuchten_n = soilRecord.vanGenuchten_n;
		double vanGenuchten_alpha = soilRecord.vanGenuchten_alpha;
		double vanGenuchten_L = soilRecord.vanGenuchten_L;
		double vanGenuchten_KSat = soilRecord.vanGenuchten_KSat;

		// Create soil equations

		PHSoilConductanceEquations soilConductanceEquations = new PHSoilConductanceEquations(
				thetaSaturationCapacity,
				thetaResidual,
				vanGenuchten_n,
				vanGenuchten_alpha,
				vanGenuchten_L,
				vanGenuchten_KSat, 
				loader.rootMode);

		double soilMaxDepth = soilMaxDepthMap.get("" + soilRecord.soilPatchId + "_" + soilRecord.soilId);

		// Soil volume per m2 and on the stand footprint
		double soilVolume_m3_per_m2 = height_m * (1 - rockFraction);
		double soilVolume_m3 = soilVolume_m3_per_m2 * loader.standFootPrint_m2;
		
		double initialWaterQuantity_mmol_per_m2 = PHTools.m3_to_mmol(soilVolume_m3_per_m2 * thetaSaturationCapacity);
		double initialWaterQuantity_mmol = PHTools.m3_to_mmol(soilVolume_m3 * thetaSaturationCapacity);

		// Soil water potential (Mpa): Van Genuchten law for initialWaterQuantity
		double initialWaterPotential = soilConductanceEquations.computeWaterPotential(initialWaterQuantity_mmol, soilVolume_m3);

		// Soil parameters

		PHSoilParameters soilParam = new PHSoilParameters(
				initialWaterQuantity_mmol_per_m2,
				initialWaterPotential,
				rank,
				soilMaxDepth,
				height_m,
				rockFraction,
				soilVolume_m3_per_m2,
				thetaFieldCapacity,
				thetaSaturationCapacity,
				thetaResidual,
				loader.standFootPrint_m2,
				soilConductanceEquations);

		System.out.println("Soil " + soilRecord.soilId + " soilParam: " +  soilParam.debugTrace());
		
		PHSoil soil = new PHSoil(soilRecord.soilId, "Soil", soilParam);

		sureauSoilMap.put(soilRecord.soilId, soil);
		
		return soil;
	}

}
