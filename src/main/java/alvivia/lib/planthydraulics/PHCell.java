package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.task.PHTask;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A water compartment of the hydraulic network: water quantity (mmol), water potential (MPa),
 * capacitance (mmol/MPa) and the conductance (mmol/s/MPa) of its link to its parent cell.
 * Cells are linked both ways; a walk from the trunk gives each cell its parent.
 */
public abstract class PHCell {

	protected int id;
	protected String name;
	protected List<PHCell> neighbours = new ArrayList<PHCell>();

	public double waterQuantity;
	public double waterPotential;
	public double capacitance;
	// conductance of the link to the parent cell, -1 means not yet computed
	public double conductance = -1;

	// explicit scheme: net inflow (mmol/s) and sink (mmol/s, a loss)
	public double fluxSum;
	public double sinkSum;
	// semi-implicit scheme: sum(G) and sum(G*psi) of the neighbours
	public double conductanceSum;
	public double conductanceTimesPotentialSum;

	public PHCell(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Links two cells, in both ways.
	 */
	public static void link(PHCell c1, PHCell c2) {
		c1.neighbours.add(c2);
		c2.neighbours.add(c1);
	}

	/**
	 * Runs the task on this cell, then on every neighbour but the parent.
	 */
	public void runTask(PHCell parentCell, PHTask task) throws Exception {
		task.execute(parentCell, this);
		for (PHCell c : neighbours) {
			if (c != parentCell) {
				c.runTask(this, task);
			}
		}
	}

	/**
	 * Explicit flux from the parent through this cell's conductance: what one gains, the other
	 * loses.
	 */
	public void computeFluxFrom(PHCell parentCell, int timeSchemeOrder) {
		if (parentCell == null) return;
		double flux = conductance * (parentCell.waterPotential - waterPotential);
		fluxSum += flux;
		parentCell.fluxSum -= flux;
	}

	public void computeSemiImplicitFluxFrom(PHCell parentCell) {
		if (parentCell == null) return;
		conductanceSum += conductance;
		conductanceTimesPotentialSum += conductance * parentCell.waterPotential;
		parentCell.conductanceSum += conductance;
		parentCell.conductanceTimesPotentialSum += conductance * waterPotential;
	}

	/**
	 * Explicit update: dQ = (inflow - sink) * dt. A non transient step changes nothing.
	 */
	public void updateWaterQuantity(double dt, int timeSchemeOrder, boolean iTransient) {
		if (!iTransient) return;
		waterQuantity += (fluxSum - sinkSum) * dt;
	}

	/**
	 * Semi-implicit update: C (psi' - psi) = dt (sum(G psi_j) - sum(G) psi' - sink).
	 */
	public void updateWaterPotential_semiImplicit(double dt) {
		double previous = waterPotential;
		waterPotential = (capacitance * waterPotential + dt * (conductanceTimesPotentialSum - sinkSum))
				/ (capacitance + dt * conductanceSum);
		waterQuantity += capacitance * (waterPotential - previous);
	}

	/**
	 * The quantity is already moved with the potential in updateWaterPotential_semiImplicit;
	 * bounded at zero.
	 */
	public void computeWaterQuantityFromWaterPotential() {
		if (waterQuantity < 0) waterQuantity = 0;
	}

	/**
	 * Largest stable explicit time step: capacitance over the conductances around the cell.
	 */
	public double getTimeStepCFL() {
		double g = Math.max(conductance, 0);
		for (PHCell c : neighbours) {
			g += Math.max(c.conductance, 0);
		}
		return g <= 0 ? Double.MAX_VALUE : capacitance / g;
	}

	public void computeSink(double dt, PHClimateHour climHour) {
		sinkSum = 0;
	}

	public abstract void computeWaterPotentialFromWaterQuantity(PHClimateHour climHour);

	public abstract void computeCapacitance(PHClimateHour climHour);

	public abstract void computeConductance(PHClimateHour climHour, PHPlant plant);

	public void writeCellLevelLine(BufferedWriter out, boolean writeHeader, int simulationDay, double time_s) throws Exception {
		String SEP = ";";
		if (writeHeader) {
			out.write("simulationDay" + SEP + "time_s" + SEP + "waterQuantity" + SEP + "waterPotential" + SEP + "capacitance"
					+ SEP + "conductance" + SEP + "fluxSum" + SEP + "sinkSum" + SEP + "percentLossOfConductance");
			out.newLine();
		}
		double plc = this instanceof PHApoplasm ? ((PHApoplasm) this).percentLossOfConductance : 0;
		out.write("" + simulationDay + SEP + time_s + SEP + waterQuantity + SEP + waterPotential + SEP + capacitance + SEP
				+ conductance + SEP + fluxSum + SEP + sinkSum + SEP + plc);
		out.newLine();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getConductance() {
		return conductance;
	}

	public void setSinkSum(double v) {
		sinkSum = v;
	}

	public void setFluxSum(double v) {
		fluxSum = v;
	}

	public void setConductanceSum(double v) {
		conductanceSum = v;
	}

	public void setConductanceTimesPotentialSum(double v) {
		conductanceTimesPotentialSum = v;
	}

	@Override
	public String toString() {
		return name + "_" + id + " psi: " + waterPotential + " MPa, Q: " + waterQuantity + " mmol, C: " + capacitance
				+ " mmol/MPa, K: " + conductance + " mmol/s/MPa";
	}
}
