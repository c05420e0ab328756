package alvivia.lib.planthydraulics.parameter;

import alvivia.lib.planthydraulics.PHTools;

public class PHSymplasmParameters {
									

	public double initialWaterQuantity;
	public double initialWaterPotential; 		
	public double initialConductance; 		
	public double osmoticPotentialAtFullTurgor; 
	public double elasticityModulus; 

	public double cuticularConductanceAt20deg; 
	
	public double area;  									// = S^int (planthydraulics article), Â° (e.g. unit for trunk : [m^2], unit for root : [m^3], unit for leaf : [m^2]) interfacial area of the connection between the Symplasm and the mother Apoplasm (apoplasm myc. isn't present)
	

	private PHSymplasmParameters() {}

	
	public PHSymplasmParameters(
			double initialWaterQuantity,		// tw_init^symp	
			double initialWaterPotential, 		// Psi_sw^init^symp
			double initialConductance, 			// k^symp
			double osmoticPotentialAtFullTurgor, // Psi_sp^sat^symp
			double elasticityModulus, 			// Eps_m^symp
			double cuticularConductanceAt20deg,  // k^cut
			double area){
		
		this.initialWaterQuantity = initialWaterQuantity;
		this.initialWaterPotential = initialWaterPotential ;
		this.initialConductance = initialConductance ;

		this.osmoticPotentialAtFullTurgor = osmoticPotentialAtFullTurgor ;
		this.elasticityModulus = elasticityModulus ;

		this.cuticularConductanceAt20deg = cuticularConductanceAt20deg;
		this.area = area;
		
	}
	
	
	public String debugTrace() {
		return "initialWaterQuantity: " + this.initialWaterQuantity +
				" initialWaterPotential: " + this.initialWaterPotential +
				" initialConductance: " + this.initialConductance +
				" osmoticPotentialAtFullTurgor: " + this.osmoticPotentialAtFullTurgor +
				" elasticityModulus: " + this.elasticityModulus +
				" cuticularConductanceAt20deg: " + this.cuticularConductanceAt20deg;
	}

	
	
	/**
	 * Trunk and branch symplasm parameters create factory
	 */
	public static PHSymplasmParameters createForTrunkAndBranch(
			double length_m, 						// m
			double diameter_m, 				    // m
			int numberOfSegments, 
			
			double symplasmicFraction,
			
			double initialWaterPotential, 		// Psi_sw^init^symp	
			double conductivity,				// kT_Trunk, kT_Branch
			double osmoticPotentialAtFullTurgor, // Psi_sp^sat^symp
			double elasticityModulus, 			// Eps_m^symp
			double cuticularConductanceAt20deg		// k^cut
			) {
		
		PHSymplasmParameters sp = new PHSymplasmParameters();
		
		double interfaceArea = Math.PI * diameter_m * numberOfSegments * length_m;

		
		// Water quantity in m3
		double radius = diameter_m/2.0;
		double initialWaterQuantity_m3 = numberOfSegments * length_m * radius*radius * Math.PI * symplasmicFraction; 
		// Conversion
		sp.initialWaterQuantity = PHTools.m3_to_mmol(initialWaterQuantity_m3);
		
		sp.initialWaterPotential= initialWaterPotential;
		sp.initialConductance = conductivity * interfaceArea;
		sp.osmoticPotentialAtFullTurgor = osmoticPotentialAtFullTurgor;
		sp.elasticityModulus = elasticityModulus;
		sp.cuticularConductanceAt20deg = cuticularConductanceAt20deg;
		sp.area = interfaceArea;
		
		return sp;
		
	}
	
	
	
	/**
	 * Root symplasm parameters create factory
	 */
	public static PHSymplasmParameters createForRoot(
			double oneRootVolume, 				// m3 volume of ONE ROOT
			double interfaceArea, 				// interface area symplasm-apoplasm (surface area of roots parenchyma, m2?)
			double sapwoodFraction, 
			double apoplasticFraction,
			
			double initialWaterPotential, 		// Psi_sw^init^symp
			
			double sym_conductivity,
			
			double osmoticPotentialAtFullTurgor, 
			double elasticityModulus, 
			
			double cuticularConductanceAt20deg
	){
		
		PHSymplasmParameters sp = new PHSymplasmParameters();
		
		// Water quantity in m3
		double initialWaterQuantity_m3 = oneRootVolume * sapwoodFraction * (1 - apoplasticFraction);
		// Conversion
		sp.initialWaterQuantity = PHTools.m3_to_mmol(initialWaterQuantity_m3);

		sp.initialWaterPotential= initialWaterPotential;
		sp.initialConductance = (sym_conductivity) * interfaceArea;
		sp.osmoticPotentialAtFullTurgor = osmoticPotentialAtFullTurgor;
		sp.elasticityModulus = elasticityModulus;
		sp.cuticularConductanceAt20deg = cuticularConductanceAt20deg;
		sp.area = interfaceArea;
		
		return sp;
		
	}

	
	/**
	 * Leaf symplasm parameters create factory
	 */
	public static PHSymplasmParameters createForLeaf(
			
			double leafArea, 					// m2
			double leafSucculence,				// g Water/cm3 leaf 
			double leafMassPerArea, 			// g Dry matter / cm2 leaf
			double apoplasticFraction,
			
			double initialWaterPotential, 		// Psi_sw^init^symp
			
			double leafSpecificConductance,
			
			double osmoticPotentialAtFullTurgor, 
			double elasticityModulus, 

			double cuticularConductanceAt20deg,
			
			String rootMode,                    // For ECOS plantulus
			double KPlantTotal,                 // For ECOS plantulus
			double KFractionInLeaves			// For ECOS plantulus
			){
		
		PHSymplasmParameters sp = new PHSymplasmParameters();
		
		// Water quantity 

		// 1/Working with only one unit
		double leafSucculence_mmol = PHTools.g_to_mmol(leafSucculence);// X mmol water/1 m2
		// 2/Computation
		sp.initialWaterQuantity = leafArea * leafSucculence_mmol * (1-apoplasticFraction);

		sp.initialWaterPotential= initialWaterPotential;
		
		
		if (rootMode.equals("ECOS_MODE")) {
			
			sp.initialConductance = 1. / ( ( 1./KPlantTotal *0.5 *KFractionInLeaves) );
			
		}
		else  {
		
			sp.initialConductance = leafSpecificConductance * leafArea;
		
		}

		
		sp.osmoticPotentialAtFullTurgor = osmoticPotentialAtFullTurgor;
		sp.elasticityModulus = elasticityModulus;
		sp.cuticularConductanceAt20deg = cuticularConductanceAt20deg;
		sp.area = leafArea;										// Same area than apoplasm (both layers = 2*area)
		
		return sp;
		
		
	}
}
