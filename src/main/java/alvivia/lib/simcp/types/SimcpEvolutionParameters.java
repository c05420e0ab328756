/*
 * Holds the settings for an evolution run: a year count given at construction, an optional list of
 * automatic thinning parameter sets that can be replaced later, and a flag for thinning log
 * messages.
 */
package alvivia.lib.simcp.types;

import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.kernel.EvolutionParameters;

import java.io.Serializable;
import java.util.List;

import jeeb.lib.util.Automatable;

public class SimcpEvolutionParameters implements Serializable, EvolutionParameters, Automatable {
    /**
     * Set only by the constructors; this class has no setter for it.
     */
    protected int numberOfYears;

    protected List<SizeClassSpatialIntervenerParameters> autoThinParameters;

    /**
     * AutoThin parameter to show log messages about autoThin computing.
     */
    protected boolean showAutoThinLogMessages = true;

    /**
     * Leaves autoThinParameters null, so callers of getAutoThinParameters must handle null when
     * this constructor is used.
     */
    public SimcpEvolutionParameters(int numberOfYears) {
        this.numberOfYears = numberOfYears;
    }

    public SimcpEvolutionParameters(int numberOfYears,
                                    List<SizeClassSpatialIntervenerParameters> autoThinParameters) {
        this.numberOfYears = numberOfYears;
        this.autoThinParameters = autoThinParameters;
    }

    public int getNumberOfYears() {
        return numberOfYears;
    }

    public List<SizeClassSpatialIntervenerParameters> getAutoThinParameters() {
        return autoThinParameters;
    }

    public void setAutoThinParameters(List<SizeClassSpatialIntervenerParameters> autoThinParameters) {
        this.autoThinParameters = autoThinParameters;
    }

    /**
     * Only stores the flag. It starts true, so messages stay on unless this is called with false.
     */
    public void showAutoThinLogMessages(boolean b) {
        showAutoThinLogMessages = b;
    }

    public boolean isShowAutoThinLogMessages() {
        return showAutoThinLogMessages;
    }
}
