package simcop.model;

import alvivia.lib.simcp.types.SimcpMethodProvider;

/**
 * SimcopMethodProvider : the stand figures of the conifer model, those of the stand simulator.
 */
public class SimcopMethodProvider extends SimcpMethodProvider {
}
