package alvivia.lib.simcp.script;

/**
 * Identifies the parameters set and the forestry scenario of a simulation
 * run; written in the common columns of every data line.
 */
public class ParameterScenario {

	private final String parametersId;
	private final String forestryScenarioId;

	public ParameterScenario(String parametersId, String forestryScenarioId) {
		this.parametersId = parametersId;
		this.forestryScenarioId = forestryScenarioId;
	}

	public String getParametersId() {
		return parametersId;
	}

	public String getForestryScenarioId() {
		return forestryScenarioId;
	}
}
