/*
 * Edits the size class spatial picker's parameters and starts the picker on them. The constructor
 * lays out translated labels and their fields in a two-column grid. setParameters copies a
 * parameters object into the fields, and getAndCheckValues copies the fields back into the panel's
 * own parameters after checking the numbers and the factor counts. setData must supply a stand
 * first, because the check fails while the scene is null. getResult runs that check and then hands
 * the same parameters object to a SimcpTreePicker on another thread, so the fields reach the
 * picker only through that shared object.
 */
package alvivia.extension.intervener.simcpintervener.gui;

import alvivia.extension.intervener.simcpintervener.Factors;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AlgorithmType;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AutoThinTargetValueType;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AverageDistanceComputationMethod;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.SizeClassType;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.extension.intervener.simcpintervener.picker.PickerStand;
import alvivia.extension.intervener.simcpintervener.picker.SimcpTreePicker;
import alvivia.extension.intervener.simcpintervener.picker.SimcpTreePicker.SimcpTreePickerResults;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.Translator;

/**
 * Edits the parameters of the size class spatial picker and runs it on the stand.
 */
public class SizeClassSpatialPickerConfigPanel extends JPanel implements Observer {

    /**
     * The one object the fields write into and that getParameters returns. Its defaults seed the
     * two factor fields below, which works because field initializers run in textual order and
     * this one comes first.
     */
    private final SizeClassSpatialIntervenerParameters parameters = new SizeClassSpatialIntervenerParameters();

    private final JComboBox<AutoThinTargetValueType> cbTargetValueType = new JComboBox<>(AutoThinTargetValueType.values());
    /**
     * The default of 600 is read per hectare, either as the density to keep or as the number of
     * trees to pick, depending on the selected target type.
     */
    private final JTextField tfTargetValue = new JTextField("600", 8);
    private final JComboBox<AlgorithmType> cbAlgorithmType = new JComboBox<>(AlgorithmType.values());
    private final JComboBox<SizeClassType> cbSizeClassType = new JComboBox<>(SizeClassType.values());
    /**
     * Factors.toString writes "[f1,...,fn]", which Factors.parse reads back because it drops the
     * brackets.
     */
    private final JTextField tfSizeClassesFactors = new JTextField(parameters.sizeClassesFactors.toString(), 12);
    private final JTextField tfDistanceFactors = new JTextField(parameters.distanceFactors.toString(), 12);
    private final JComboBox<AverageDistanceComputationMethod> cbDistanceMethod = new JComboBox<>(AverageDistanceComputationMethod.values());
    private final JCheckBox chkWeightByFrequencies = new JCheckBox();
    private final JCheckBox chkSecondPass = new JCheckBox();
    private final JCheckBox chkIntegerBounds = new JCheckBox();

    public SizeClassSpatialPickerConfigPanel() {
        // The label keys below are looked up in this bundle, so it is added before any of them is
        // swapped.
        Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
        setLayout(new GridLayout(0, 2, 2, 2));
        // Fields and labels are paired by index, so both arrays must keep the same length and
        // order. With 0 rows and 2 columns, GridLayout puts one label and its field on each row.
        JComponent[] fields = {cbTargetValueType, tfTargetValue, cbAlgorithmType, cbSizeClassType, tfSizeClassesFactors,
                tfDistanceFactors, cbDistanceMethod, chkWeightByFrequencies, chkSecondPass, chkIntegerBounds};
        String[] labels = {"targetValueType", "targetValue", "algorithmType", "sizeClassType", "sizeClassesFactors",
                "distanceFactors", "averageDistanceComputationMethod", "weightByFrequencies", "doSecondPass", "integerBounds"};
        for (int i = 0; i < fields.length; i++) {
            add(new JLabel(Translator.swap(labels[i])));
            add(fields[i]);
        }
    }

    /**
     * The stand to pick in.
     */
    public void setData(PickerStand stand) {
        parameters.scene = stand;
    }

    /**
     * The picker reads the stand when it runs: nothing to update.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Reads the fields into the parameters and notifies their observers. Without a stand, or on a
     * wrong number, or when the size class and distance factors differ in number, tells it and
     * returns false.
     */
    public boolean getAndCheckValues() {
        double target;
        Factors sizeClassesFactors;
        Factors distanceFactors;
        try {
            // All three values are parsed before any is stored, so a wrong entry leaves the
            // parameters as they were.
            target = Double.parseDouble(tfTargetValue.getText().trim());
            sizeClassesFactors = Factors.parse(tfSizeClassesFactors.getText());
            distanceFactors = Factors.parse(tfDistanceFactors.getText());
        } catch (NumberFormatException e) {
            MessageDialog.print(this, Translator.swap("wrongNumber") + ": " + e.getMessage());
            return false;
        }
        // Empty size class factors also fail here. For example, "[1,2,3]" with "[1,1]" fails on
        // the count, because the picker reads one distance factor for each size class. A missing
        // stand is reported first, and empty factors get the distance-factor message.
        if (parameters.scene == null || sizeClassesFactors.isEmpty() || sizeClassesFactors.size() != distanceFactors.size()) {
            MessageDialog.print(this, Translator.swap(parameters.scene == null ? "noStandToPickIn" : "oneDistanceFactorPerSizeClass"));
            return false;
        }
        parameters.targetValueType = (AutoThinTargetValueType) cbTargetValueType.getSelectedItem();
        // Only the target matching the selected type is written, and the other keeps its earlier
        // value. The tree count is rounded, so 12.6 becomes 13.
        if (parameters.targetValueType == AutoThinTargetValueType.DensityAfterThinning) {
            parameters.targetDensity = target;
        } else {
            parameters.targetNumberOfTrees = (int) Math.round(target);
        }
        parameters.sizeClassesFactors = sizeClassesFactors;
        parameters.distanceFactors = distanceFactors;
        parameters.algorithmType = (AlgorithmType) cbAlgorithmType.getSelectedItem();
        parameters.sizeClassType = (SizeClassType) cbSizeClassType.getSelectedItem();
        parameters.averageDistanceComputationMethod = (AverageDistanceComputationMethod) cbDistanceMethod.getSelectedItem();
        parameters.wheightByFrequencies = chkWeightByFrequencies.isSelected();
        parameters.doSecondPass = chkSecondPass.isSelected();
        parameters.integerBounds = chkIntegerBounds.isSelected();
        // Observers are notified only after every field has been stored.
        parameters.fireChanged();
        return true;
    }

    /**
     * Shows these parameters in the fields.
     */
    public void setParameters(SizeClassSpatialIntervenerParameters p) {
        cbTargetValueType.setSelectedItem(p.targetValueType);
        // Shows targetDensity or targetNumberOfTrees, whichever the stored type selects.
        tfTargetValue.setText(String.valueOf(p.targetValueType == AutoThinTargetValueType.DensityAfterThinning ? p.targetDensity : p.targetNumberOfTrees));
        cbAlgorithmType.setSelectedItem(p.algorithmType);
        cbSizeClassType.setSelectedItem(p.sizeClassType);
        tfSizeClassesFactors.setText(p.sizeClassesFactors.toString());
        tfDistanceFactors.setText(p.distanceFactors.toString());
        cbDistanceMethod.setSelectedItem(p.averageDistanceComputationMethod);
        chkWeightByFrequencies.setSelected(p.wheightByFrequencies);
        chkSecondPass.setSelected(p.doSecondPass);
        chkIntegerBounds.setSelected(p.integerBounds);
    }

    public SizeClassSpatialIntervenerParameters getParameters() {
        return parameters;
    }

    /**
     * Runs the picker in background on the values of the fields; the future gives null when a value
     * is wrong.
     */
    public Future<SimcpTreePickerResults> getResult() {
        // A failed check has already shown its message, and completing with null lets callers tell
        // this case apart from a run.
        if (!getAndCheckValues()) {
            return CompletableFuture.completedFuture(null);
        }
        // supplyAsync runs call on the common ForkJoinPool. The picker keeps this same parameters
        // object and reads it while it runs.
        return CompletableFuture.supplyAsync(new SimcpTreePicker(parameters)::call);
    }

}
