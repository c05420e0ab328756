package alvivia.lib.phenofit.fit2018;

import alvivia.lib.phenofit.climateloader.FitlibClimateDayInterface;
import alvivia.util.Fit2018Date;

import java.util.Arrays;
import java.util.List;

/**
 * A development phase of one organ type: consecutive stages, each accumulating
 * once the previous one is reached. The phase is active from the start if it
 * has no previous phase, else once the previous phase is finished; it is
 * finished when its last stage is reached.
 */
public class Fit2018DevelopmentPhase {

	private String name;
	private String type;
	private Fit2018DevelopmentPhase previousPhase;
	private List<Fit2018Stage> stages;


	public Fit2018DevelopmentPhase (String name, String type,
			Fit2018DevelopmentPhase previousPhase, Fit2018Stage... stages) {
		this.name = name;
		this.type = type;
		this.previousPhase = previousPhase;
		this.stages = Arrays.asList (stages);
	}


	/**
	 * Runs today the first stage not yet reached. While it is stage 1
	 * (dormancy break), its state is the growth competence of the type.
	 */
	public void runDaily (Fit2018PhenoPorter porter, FitlibClimateDayInterface dayClim,
			Fit2018Date today, Fit2018Pheno pheno) throws Exception {
		for (Fit2018Stage stage : stages) {
			if (stage.getDate () != null) continue;

			stage.runDaily (porter, dayClim, today, pheno);

			Fit2018TypedMemory memory = pheno.getTypedMemory (type);
			if (stage.getNumber () == 1 && memory != null) {
				memory.setGrowthCompetence (stage.getState ());
			}
			return;
		}
	}


	public String getName () {
		return name;
	}

	public String getType () {
		return type;
	}


	public boolean isActive () {
		return previousPhase == null || previousPhase.isFinished ();
	}

	public boolean isFinished () {
		return stages.get (stages.size () - 1).getDate () != null;
	}


	/**
	 * Number of the last stage reached (the first stage's number - 1 if none).
	 */
	public int getDevelopmentStage () {
		int reached = stages.get (0).getNumber () - 1;
		for (Fit2018Stage stage : stages) {
			if (stage.getDate () != null) reached = stage.getNumber ();
		}
		return reached;
	}


	/**
	 * Returns the stage with the given number, throws an exception if the
	 * phase has none.
	 */
	public Fit2018Stage stage (int number) throws Exception {
		for (Fit2018Stage stage : stages) {
			if (stage.getNumber () == number) return stage;
		}
		throw new Exception ("Fit2018DevelopmentPhase.stage (): "
				+ name + " has no stage " + number);
	}

}
