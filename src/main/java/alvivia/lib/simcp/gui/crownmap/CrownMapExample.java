package alvivia.lib.simcp.gui.crownmap;

import alvivia.lib.simcp.gui.treegroup.SizeClassGroups;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpScene;

import simcop.model.SimcopModel;

/**
 * Opens the crown map thinning dialog on a stand of the default initial parameters, as the
 * platform does, and prints the trees marked to thin when it is validated.
 */
public class CrownMapExample {

	public static void main(String[] args) throws Exception {
		SimcopModel model = new SimcopModel(new SimcpInitialParameters());
		SimcpScene scene = ((SimcpInitialParameters) model.getSettings()).buildInitScene(model);
		SizeClassGroups groups = new SizeClassGroups(model, scene);
		CrownMapIntervenerDialog dialog = new CrownMapIntervenerDialog();
		dialog.setData(groups);
		dialog.setModal(true);
		dialog.setVisible(true);
		System.out.println(dialog.isValidDialog() ? "Trees to thin: " + groups.treesToThin.ids : "Cancelled");
	}
}
