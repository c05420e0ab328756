/*
 * Stateless task run once per visited cell, with the parent supplied by the traversal.
 */
package alvivia.lib.planthydraulics.task;

import alvivia.lib.planthydraulics.PHCell;

/**
 * Calls the computeSemiImplicitFluxFrom(parent).
 *
 */
public class SemiImplicitFluxesTask implements PHTask {

	
	@Override
	public void execute(PHCell parentCell, PHCell cell) {
		cell.computeSemiImplicitFluxFrom(parentCell);
	}

	
}
