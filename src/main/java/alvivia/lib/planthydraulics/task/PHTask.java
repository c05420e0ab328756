package alvivia.lib.planthydraulics.task;

import alvivia.lib.planthydraulics.PHCell;

/**
 * Task of a PHJob (Job/Task). 
 * A PHJob is a multi cell operation that can be observed/aborted/scheduled/done.
 * Most of its work is done by an execute() method of a PHTask.
 *
 */
public interface PHTask {

	/**
	 * Executes the task on the cell.
	 */
	public void execute (PHCell parentCell, PHCell cell) throws Exception;

	
}
