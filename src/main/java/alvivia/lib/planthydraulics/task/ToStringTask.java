package alvivia.lib.planthydraulics.task;

import alvivia.lib.planthydraulics.PHCell;

/**
 * Calls the toString() method of a cell.
 *
 */
public class ToStringTask implements PHTask {

	
	/**
	 * Constructor.
	 */
	public ToStringTask() {
		
	}
	
	
	@Override
	public void execute(PHCell parentCell, PHCell cell) {
		
		// Write something about cell
		System.out.println(cell.toString());
		
	}

	
}
