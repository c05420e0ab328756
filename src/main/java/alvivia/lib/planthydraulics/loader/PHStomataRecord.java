package alvivia.lib.planthydraulics.loader;

/**
 * Stomata record of a species: conductances (mmol m-2 s-1), light and temperature responses
 * and the stomatal regulation type, e.g. GS_REGUL_SIGMOID(-1.5, -2.5).
 */
public class PHStomataRecord extends PHRecord {

	public int speciesId;
	public double gsNight, gsMax, JarvisPAR, Tgs_optim, Tgs_sens;
	public String stomatalRegulationType;

	public PHStomataRecord(String line) throws Exception {
		super(line, 7);
		speciesId = nextInt();
		gsNight = nextDouble();
		gsMax = nextDouble();
		JarvisPAR = nextDouble();
		Tgs_optim = nextDouble();
		Tgs_sens = nextDouble();
		stomatalRegulationType = nextString();
	}
}
