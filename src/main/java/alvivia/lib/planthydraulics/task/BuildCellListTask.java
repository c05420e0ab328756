package alvivia.lib.planthydraulics.task;

import alvivia.lib.planthydraulics.PHCell;
import alvivia.lib.planthydraulics.PHLeaf;

import java.util.ArrayList;

/**
 * Builds a flat list of the visited cells, and a list of the leaves among them.
 *
 */
public class BuildCellListTask implements PHTask {

	private ArrayList<PHCell> cellList;
	private ArrayList<PHLeaf> leaves;
	
	/**
	 * Constructor.
	 */
	public BuildCellListTask(ArrayList<PHCell> cellList, ArrayList<PHLeaf> leaves) {
		this.cellList = cellList; 
		this.leaves = leaves;
	}

	
	@Override
	public void execute(PHCell parentCell, PHCell cell) {
		this.cellList.add(cell);
		
		if (cell instanceof PHLeaf) this.leaves.add((PHLeaf) cell);
		
	}

	
	
}
