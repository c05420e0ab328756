/*
 * Makes each visited cell compute its flux from its parent, using the time scheme order fixed at
 * construction.
 */
package alvivia.lib.planthydraulics.task;

import alvivia.lib.planthydraulics.PHCell;

public class FluxesTask implements PHTask {

	int timeSchemeOrder;
	
	/**
	 * Constructor.
	 */
	public FluxesTask(int timeSchemeOrder) {
		this.timeSchemeOrder = timeSchemeOrder;
		
	}
	
	
	@Override
	public void execute(PHCell parentCell, PHCell cell) {
		cell.computeFluxFrom(parentCell, this.timeSchemeOrder);
	}

	
}
