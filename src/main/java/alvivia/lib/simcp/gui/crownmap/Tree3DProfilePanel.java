/*
 * Shows one averaged tree per size class, both in a 3D preview and in a table. setData groups the
 * picker trees of the tree groups' scene into size classes, sets up the 3D view and then registers
 * the panel as an observer. Each notification runs buildScene. It averages the trees of every
 * class into a new mean tree, made through the model's own tree, scene and stem shape classes. It
 * then lines those trees up along x, refreshes the table and hands the scene to the 3D model
 * through the model's sketch linker. The stem factor field and the crown checkbox store their
 * value and rebuild the scene, and any failure swaps the whole panel for a not-available message.
 */
package alvivia.lib.simcp.gui.crownmap;

import static alvivia.lib.simcp.util.Utilities.getModelClasses;
import static alvivia.lib.simcp.util.Utilities.threeDigitPrecisionDouble;

import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.SizeClassType;
import alvivia.extension.intervener.simcpintervener.picker.PickerTree;
import alvivia.extension.intervener.simcpintervener.picker.sizeclass.PickerSizeClass;
import alvivia.extension.intervener.simcpintervener.picker.sizeclass.PickerSizeClasses;
import alvivia.extension.intervener.simcpintervener.picker.sizeclass.PickerSizeClasses.BoundType;
import alvivia.kernel.GScene;
import alvivia.lib.simcp.exceptions.PhenotypeException;
import alvivia.lib.simcp.gui.treegroup.SizeClassGroups;
import alvivia.lib.simcp.sketch.SimcpSketchLinker;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpPhenotype;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpScene.Crown3DShape;
import alvivia.lib.simcp.types.SimcpStemShape;
import alvivia.lib.simcp.types.SimcpTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import jeeb.lib.sketch.gui.Panel3D;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchLinkable;
import jeeb.lib.sketch.scene.kernel.SceneFacade;
import jeeb.lib.sketch.scene.kernel.SceneModel;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Log;
import jeeb.lib.util.Translator;

/**
 * Acts as the SketchController passed to setEditable on the scene model, and as the Observer of
 * the tree groups; the 3D content and the table both come from the meanTrees list filled in
 * buildScene.
 */
public class Tree3DProfilePanel extends javax.swing.JPanel implements SketchController, Observer {

    /**
     * Used both as the background of highlighted table cells and as the crown colour of the
     * selected tree's copy in the scene.
     */
    final public static Color selectedTreeColor = Color.ORANGE;
    protected Window topWindow;
    protected SimcpScene scene;
    protected SimcpInitialParameters parameters;
    protected SceneFacade facade;
    protected SizeClassGroups treeGroups;
    protected SceneModel sceneModel;
    protected Panel3D panel3D;
    /**
     * When non-null and found in a size class, a clone of this tree is placed right after that
     * class's mean tree.
     */
    protected SimcpTree selectedTree;
    /**
     * The size classes that buildScene walks; prepareSizeClasses sets it, and it stays null when
     * the mark type matches neither switch case.
     */
    protected PickerSizeClasses sizeClasses;

    /**
     * One shared renderer serves every cell, so HighlightableValue wrapping works in any column.
     */
    class TreeDataTable extends JTable {

        TreeDataCellRenderer cellRenderer = new TreeDataCellRenderer();

        public TreeDataTable() {
            setModel(new TreeDataTableModel());
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            return cellRenderer;
        }

    }

    /**
     * Pairs a display value with a flag that tells the renderer whether to paint the cell in the
     * highlight colour.
     */
    class HighlightableValue {

        private Object value;
        private boolean highlight;

        public HighlightableValue(Object value, boolean highlight) {
            this.value = value;
            this.highlight = highlight;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public boolean isHighlight() {
            return highlight;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }
    }

    /**
     * Unwraps HighlightableValue before rendering; other values fall through to the default
     * rendering unchanged.
     */
    class TreeDataCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (value instanceof HighlightableValue) {
                Component c = super.getTableCellRendererComponent(table, ((HighlightableValue) value).getValue(), isSelected, hasFocus, row,
                        column);
                // The background is set after the super call, so it replaces the selection colour
                // that the default renderer just applied. Both branches set it because the default
                // renderer hands back the same component for every cell, and a leftover orange
                // would otherwise carry over.
                if (((HighlightableValue) value).isHighlight()) {
                    c.setBackground(selectedTreeColor);
                } else {
                    c.setBackground(Color.WHITE);
                }
                return c;
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }

    class TreeDataTableModel extends DefaultTableModel {

        /**
         * Translation keys in display order; each index must match the case of the same number in
         * getValueAt.
         */
        final String[] COLUMNS_NAMES = { Translator.swap("sizeClassId"), Translator.swap("dbh"), Translator.swap("height"),
                Translator.swap("crownBaseHeight"),
                Translator.swap("crownRatio"), Translator.swap("crownVolume"), Translator.swap("stemVolume7Plus"),
                Translator.swap("meanStem7PlusVolumeGrowthLast5Years"),
                Translator.swap("meanCrownVolumeGrowthLast5Years") };

        @Override
        public int getColumnCount() {
            return (COLUMNS_NAMES.length);
        }

        @Override
        public String getColumnName(int column) {
            // Columns past the end get a null header instead of an array index exception.
            if (column >= (COLUMNS_NAMES.length)) {
                return (null);
            }
            return (COLUMNS_NAMES[column]);
        }

        @Override
        public int getRowCount() {
            // Adds one row when a tree is selected; rows past the end of meanTrees make getValueAt
            // return null, so they show empty.
            return (meanTrees.size() + (selectedTree == null ? 0 : 1));
        }

        @Override
        public Object getValueAt(int row, int column) {
            SimcpTree tree;
            try {
                // Any failure of the list lookup, such as an index outside the list, yields an
                // empty cell rather than an exception in the table.
                tree = meanTrees.get(row);
            } catch (Exception e) {
                return null;
            }
            switch (column) {
                case 0:
                    // Every column is wrapped with the highlight flag set for trees not marked as
                    // mean trees.
                    return new HighlightableValue((tree.isMeanTree() ? Translator.swap("meanTree") : Translator.swap("realTree")) + " " + tree.getId(),
                            !tree.isMeanTree());
                case 1:
                    // The diameter is divided by 100 before formatting, so a stored 25 is shown as
                    // 0.25.
                    return new HighlightableValue(threeDigitPrecisionDouble.format(tree.getDbh() / 100.0), !tree.isMeanTree());
                case 2:
                    return new HighlightableValue(threeDigitPrecisionDouble.format(tree.getHeight()), !tree.isMeanTree());
                case 3:
                    return new HighlightableValue(threeDigitPrecisionDouble.format(tree.getCrownBaseHeight()), !tree.isMeanTree());
                case 4:
                    // The crown ratio is crown length over height, e.g. 6 over 15 gives 0.4. A
                    // zero height makes the double division infinite or NaN rather than throwing.
                    return new HighlightableValue(threeDigitPrecisionDouble.format(tree.getCrownLength() / tree.getHeight()), !tree.isMeanTree());
                case 5:
                    return new HighlightableValue(threeDigitPrecisionDouble.format(tree.getFoliarVolume()), !tree.isMeanTree());
                case 6:
                    // Passes 0.07 to getStemVolume, the same threshold the column key names.
                    return new HighlightableValue(threeDigitPrecisionDouble.format(tree.getStemVolume(0.07)), !tree.isMeanTree());
                case 7:
                    // most recent 5 years, newest first
                    double[] stemVol = tree.getStemVolume7Plus().entrySet().stream().sorted(Entry.<Integer, Double>comparingByKey().reversed()).limit(5)
                            .mapToDouble(e -> e.getValue())
                            .toArray();
                    // The differences between consecutive newest-first values add up to newest
                    // minus oldest, so the mean is (first − last)/(n − 1). For 10, 8, 7, 5, 4 that
                    // is 6/4 = 1.5.
                    double mean = 0;
                    for (int i = 0; i < stemVol.length - 1; i++) {
                        mean += stemVol[i] - stemVol[i + 1];
                    }
                    // With one or no entries the loop adds nothing and the divisor is clamped to
                    // 1, so the mean growth shows as 0.
                    mean /= Math.max(stemVol.length - 1, 1);
                    return new HighlightableValue(threeDigitPrecisionDouble.format(mean), !tree.isMeanTree());
                case 8:
                    // Same newest-first five-year mean growth as the stem column, taken from the
                    // foliar volume history.
                    double[] crownVol = tree.getFoliarVolumes().entrySet().stream().sorted(Entry.<Integer, Double>comparingByKey().reversed()).limit(5)
                            .mapToDouble(e -> e.getValue())
                            .toArray();
                    mean = 0;
                    for (int i = 0; i < crownVol.length - 1; i++) {
                        mean += crownVol[i] - crownVol[i + 1];
                    }
                    mean /= Math.max(crownVol.length - 1, 1);
                    return new HighlightableValue(threeDigitPrecisionDouble.format(mean), !tree.isMeanTree());
            }
            return (null);
        }

    }

    /**
     * Rebuilt from scratch on each buildScene; holds the class mean trees in class order, each
     * followed by the selected tree's copy when that tree is in the class, and it also backs the
     * table rows.
     */
    protected ArrayList<SimcpTree> meanTrees = new ArrayList<>();

    protected TreeDataTable tblTreeData;

    /**
     * Passed to the scene as the trunk diameter scale; the text field and stemFactor() change it.
     */
    protected double stemFactor = 1;
    protected boolean showCrown = true;

    public static final int MIN_VOLUME_CLASSES = 5;
    public static final int MAX_VOLUME_CLASSES = 100;

    /**
     * Number of classes asked for when the size classes are built in automatic mode.
     */
    protected int sizeClassNumber = 5;
    protected PickerSizeClasses allSizeClasses;

    protected SizeClassType sizeClassValueType = SizeClassType.VolumeClass;
    protected BoundType sizeClassMarkType = BoundType.automatic;
    protected Map<String, Class<?>> modelClasses;
    /**
     * Fractions of stem height, from the base at 0 to the top at 1, where stem diameters are
     * sampled and averaged to shape each mean tree's stem.
     */
    public static final double[] STEM_HEIGHT_DIAMETER_SAMPLING = { 0.0, 0.025, 0.05, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0 };

    private JCheckBox cbShowCrown;
    private JLabel lblStemFactor;
    private JPanel pnl3DHolder;
    private JPanel pnl3DTreeProfileControl;
    private JScrollPane spTreeData;
    private JTextField tfStemFactor;

    public Tree3DProfilePanel() {
        initComponents();
    }

    /**
     * The table must exist before any notification, since buildScene fires its model. Registering
     * as observer comes last, so no rebuild starts before the size classes and the 3D view are
     * set. Nothing is drawn until treeGroups first notifies.
     */
    public void setData(Window parent, SizeClassGroups treeGroups) {
        this.treeGroups = treeGroups;
        this.topWindow = parent;

        tblTreeData = new TreeDataTable();
        spTreeData.setViewportView(tblTreeData);

        prepareSizeClasses();

        init3D();

        treeGroups.addObserver(this);

    }

    @Override
    public void update(Observable o, Object arg) {
        buildScene();
    }

    private void init3D() {
        // Without a parent window no 3D facade is made, so panel3D stays null.
        if (topWindow == null) {
            return;
        }

        try {
            // Init SketchController (linker, View, Controller, Model)
            this.facade = new SceneFacade(topWindow);
            this.sceneModel = facade.getSketchModel();
            // Registers this panel as the controller allowed to edit the sketch model.
            this.sceneModel.setEditable(this, true);

            panel3D = facade.getPanel3D();
            panel3D.setFastMode(false);

            // Get 3D panel with Toolbar to add to interface
            String toolBarLocation = BorderLayout.EAST;
            boolean handlingTools = true;
            boolean selectionTools = true;
            boolean movingTools = true;
            boolean addingTools = false;
            boolean editionTools = false;
            JPanel p = panel3D
                    .getPanel3DWithToolBar(toolBarLocation, handlingTools, selectionTools, movingTools, addingTools, editionTools);
            pnl3DHolder.add(p, BorderLayout.CENTER);

        } catch (Exception e) {
            Log.println(Level.SEVERE, "Tree3DProfilePanel.init3D()", e.getMessage());
            setPanelInError();
        }

    }

    /**
     * Sends the current scene to the 3D sketch model through the sketch linker of the model's
     * relay; a failed cast or update replaces the panel with the error message.
     */
    public void updatePreview() {
        if (treeGroups != null) {
            try {
                SketchLinkable relay = (SketchLinkable) treeGroups.model.getRelay();
                SimcpSketchLinker linker = (SimcpSketchLinker) relay.getSketchLinker();
                linker.updateSketch(this.scene, this.sceneModel);
            } catch (Exception e) {
                Log.println(Level.SEVERE, "Tree3DProfilePanel.update()", e.getMessage());
                setPanelInError();
            }
        }
    }

    /**
     * Builds classes over only the scene trees that are PickerTree instances, keeping their order.
     * Automatic mode splits them into sizeClassNumber classes; manual mode passes fixed bounds 2.5
     * and 5.0.
     */
    protected void prepareSizeClasses() {
        if (treeGroups != null) {
            List<PickerTree> allTrees = new ArrayList<>();
            treeGroups.scene.getTrees().stream().filter(t -> t instanceof PickerTree).forEachOrdered(t -> {
                allTrees.add((PickerTree) t);
            });

            switch (sizeClassMarkType) {
                case automatic:
                    allSizeClasses = new PickerSizeClasses(sizeClassMarkType, sizeClassValueType, sizeClassNumber, allTrees);
                    break;
                case manual:
                    allSizeClasses = new PickerSizeClasses(sizeClassMarkType, sizeClassValueType, 2.5, 5.0, allTrees);
                    break;
                default:
                    // For any other mark type the method returns early and the previous
                    // sizeClasses stays in place.
                    return;
            }

            this.sizeClasses = allSizeClasses;
        }
    }

    /**
     * Any exception here, including a missing model class, a failed reflective constructor or no
     * phenotype, is logged and turns the panel into the error message.
     */
    protected void buildScene() {
        if (this.treeGroups != null) {
            try {

                // Cleared first so that trees from the previous build neither show in the table
                // nor get added to the new scene.
                meanTrees.clear();

                // The tree, scene and stem shape classes are looked up by key and built by
                // reflection, so mean trees belong to the same concrete types as the running
                // model.
                modelClasses = getModelClasses(treeGroups.model.getClass());
                parameters = (SimcpInitialParameters) treeGroups.model.getSettings();

                Constructor treeConstructor = modelClasses.get("tree").getConstructor(int.class, GScene.class, SimcpPhenotype.class,
                        double.class, double.class, double.class,
                        double.class);
                Constructor sceneConstructor = modelClasses.get("scene").getConstructor(SimcpInitialParameters.class);
                Constructor stemShapeConstructor = modelClasses.get("stemShape").getConstructor(SimcpTree.class);

                // A fresh scene on each build, so earlier mean trees never stay in the 3D view.
                scene = (SimcpScene) sceneConstructor.newInstance(treeGroups.model.getSettings());

                int id = 0;
                // Declared outside the class loop and set from the last tree read, so an empty
                // class reuses the age from the previous class, or 0 for the first.
                int treeAge = 0;
                // for each size class
                for (PickerSizeClass sizeClass : sizeClasses.getSizeClasses()) {
                    Map<Double, Double> meanStemShape = new TreeMap<>();
                    int treesInClass = 0;
                    double meanTreeHeight = 0;
                    double meanDbh = 0;
                    double meanStemHeight = 0;
                    double meanCrownLength = 0;
                    double meanCrownBaseRadius = 0;
                    double meanVigor = 0;
                    double[] meanFoliarVolume = new double[5];
                    int foliarYears = 0;
                    Map<Integer, Double> mean7PlusStemVolume = new HashMap<>();
                    double meanMaxFoliarVolume = 0;
                    double[] meanTreeStemDiameters = new double[STEM_HEIGHT_DIAMETER_SAMPLING.length];
                    double[] meanTreeStemHeights = new double[STEM_HEIGHT_DIAMETER_SAMPLING.length];

                    for (PickerTree ptree : sizeClass.getPickedTrees()) {
                        SimcpTree tree = (SimcpTree) ptree;
                        meanTreeHeight += tree.getHeight();
                        meanDbh += tree.getDbh();
                        meanStemHeight += tree.getStemHeight();
                        meanVigor += tree.getVigor();

                        // Foliar history is read newest first. A tree with fewer than five years
                        // throws at the missing index and the exception is swallowed, so those
                        // slots get nothing from that tree but are still divided by the full class
                        // count.
                        if (!tree.getFoliarVolumes().isEmpty()) {
                            // The longest history in the class caps how many foliar years the mean
                            // tree later gets.
                            foliarYears = Math.max(foliarYears, tree.getFoliarVolumes().size());
                            for (int i = 0; i < 5; i++) {
                                try {
                                    meanFoliarVolume[i] += tree.getFoliarVolumes().descendingMap().values().toArray(new Double[0])[i];
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Sums the 7+ stem volume of each age key over the trees; ages present in
                        // only some trees are still divided by the full class count later.
                        tree.getStemVolume7Plus().entrySet().stream().forEach(e -> mean7PlusStemVolume.merge(e.getKey(), e.getValue(), Double::sum));
                        meanMaxFoliarVolume += tree.getMaxFoliarVolume();
                        // The radius of a circle with the crown's area, so averaging uses an
                        // equivalent radius, e.g. an area of 12.57 gives about 2.
                        meanCrownBaseRadius += Math.sqrt(tree.getCrownArea() / Math.PI);
                        meanCrownLength += tree.getCrownLength();
                        // update stem sampling
                        int i = 0;
                        for (double h : STEM_HEIGHT_DIAMETER_SAMPLING) {
                            meanTreeStemHeights[i] = h * tree.getStemHeight();
                            meanTreeStemDiameters[i] += tree.getStemDiameter(meanTreeStemHeights[i]);
                            i++;
                        }
                        treesInClass++;
                        treeAge = tree.getAge();
                    }
                    // An empty class gives a mean tree with all zero values instead of dividing by
                    // zero.
                    if (treesInClass == 0) {
                        meanTreeHeight = 0;
                        meanDbh = 0;
                        meanStemHeight = 0;
                        meanCrownLength = 0;
                        meanCrownBaseRadius = 0;
                        meanVigor = 0;
                        meanFoliarVolume = new double[5];
                        mean7PlusStemVolume.clear();
                        meanMaxFoliarVolume = 0;
                    } else {
                        meanTreeHeight /= treesInClass;
                        meanDbh /= treesInClass;
                        meanStemHeight /= treesInClass;
                        meanCrownLength /= treesInClass;
                        meanCrownBaseRadius /= treesInClass;
                        meanVigor /= treesInClass;
                        for (int i = 0; i < meanFoliarVolume.length; i++) {
                            meanFoliarVolume[i] /= treesInClass;
                        }
                        meanMaxFoliarVolume /= treesInClass;
                        double temp = treesInClass;
                        mean7PlusStemVolume.replaceAll((k, v) -> v / temp);

                    }
                    // Crown base height comes from the mean height minus the mean crown length,
                    // floored at 0 when the crown length is the larger.
                    double meanCrownBaseheight = meanTreeHeight - meanCrownLength;
                    if (meanCrownBaseheight < 0) {
                        meanCrownBaseheight = 0;
                    }
                    // build mean tree
                    int i = 0;
                    for (double h : STEM_HEIGHT_DIAMETER_SAMPLING) {
                        meanTreeStemHeights[i] = h * meanStemHeight;
                        if (treesInClass > 0) {
                            meanTreeStemDiameters[i] /= treesInClass;
                        }
                        meanStemShape.put(meanTreeStemHeights[i], meanTreeStemDiameters[i]);
                        i++;
                    }

                    // Every mean tree uses the first phenotype in the settings; an empty set
                    // throws PhenotypeException, which the outer catch handles.
                    SimcpPhenotype phenotype = ((SimcpInitialParameters) treeGroups.model.getSettings()).getPhenotypes().stream().findFirst()
                            .orElseThrow(
                                    () -> new PhenotypeException());
                    // Mean tree ids run from 1 in class order; the selected tree's copy does not
                    // advance the counter.
                    SimcpTree meanTree = (SimcpTree) treeConstructor.newInstance(id + 1, this.scene, phenotype, 1.0, 0, 0, 0);
                    meanTree.setMeanTree(true);
                    meanTree.setVigor(meanVigor);
                    SimcpStemShape stemShape = (SimcpStemShape) stemShapeConstructor.newInstance(meanTree);
                    stemShape.putAll(meanStemShape);
                    meanTree.setStemShape(stemShape);
                    meanTree.setHeight(meanTreeHeight);
                    meanTree.setDbh(meanDbh);
                    meanTree.setAge(treeAge);
                    // Foliar volumes are keyed back from the class age, newest first: with age 30
                    // and three years, keys 30, 29 and 28.
                    for (int j = 0; j < Math.min(foliarYears, meanFoliarVolume.length); j++) {
                        meanTree.addFoliarVolume(treeAge - j, meanFoliarVolume[j]);
                    }
                    mean7PlusStemVolume.forEach((age, v) -> meanTree.addStemVolume7Plus(age, v));
                    meanTree.setMaxFoliarVolume(meanMaxFoliarVolume);

                    meanTree.setCrownRadius(meanCrownBaseRadius);
                    // The crown area is recomputed from the mean radius rather than averaged, so
                    // it matches the radius used for spacing.
                    meanTree.setCrownArea(meanCrownBaseRadius * meanCrownBaseRadius * Math.PI);
                    meanTree.setCrownBaseHeight(meanCrownBaseheight);
                    meanTrees.add(meanTree);

                    id++;

                    if (selectedTree != null && sizeClass.containsId(selectedTree.getId())) {
                        // The copy is marked as a mean tree and coloured, so it sits in the row
                        // beside its class mean without changing the original tree.
                        SimcpTree selectedMeanTree = (SimcpTree) selectedTree.clone();
                        selectedMeanTree.setMeanTree(true);
                        selectedMeanTree.setCrownColor(selectedTreeColor);
                        meanTrees.add(selectedMeanTree);
                    }

                }
                // arrange all means trees
                double x = 0;
                double y = 0;
                double maxRadius = 0;
                for (SimcpTree meanTree : meanTrees) {
                    if (meanTree.getCrownRadius() > 0) {
                        x += meanTree.getCrownRadius();
                    } else {
                        x += maxRadius;
                    }
                    meanTree.setXYZ(x, y, 0);
                    scene.addTree(meanTree);
                    x += meanTree.getCrownRadius();
                    if (meanTree.getCrownRadius() > maxRadius) {
                        maxRadius = meanTree.getCrownRadius();
                    }
                }
                // Runs after the loop, since the largest radius is only known once all trees are
                // placed; every centre is then shifted by it in y, inside a scene twice that deep.
                for (SimcpTree meanTree : meanTrees) {
                    meanTree.setY(maxRadius);
                }
                panel3D.setZoomFactor(0.05f);
                maxRadius *= 2;
                scene.setXSize(x);
                scene.setYSize(maxRadius);
                scene.setCrown3DShape(Crown3DShape.Simplified);
                ((AbstractTableModel) tblTreeData.getModel()).fireTableDataChanged();
                scene.setTrunkDiameterScale(stemFactor);
                scene.show3DCrown(showCrown);
                updatePreview();
            } catch (Exception e) {
                Log.println(Level.SEVERE, "Tree3DProfilePanel.buildScene()", e.getMessage());
                setPanelInError();
            }
        }
    }

    /**
     * Rebuilds only when the text parses as a double; otherwise the field is reset to the last
     * accepted factor.
     */
    private void stemFactor() {
        try {
            stemFactor = Double.valueOf(tfStemFactor.getText());
            buildScene();
        } catch (NumberFormatException e) {
            tfStemFactor.setText(String.valueOf(stemFactor));
        }
    }

    /**
     * Reads the checkbox state and rebuilds, so the scene's crown flag follows it.
     */
    private void showCrown() {
        showCrown = cbShowCrown.isSelected();
        buildScene();
    }

    /**
     * Removes every child, including the controls, the table and the 3D view, and puts a single
     * translated message in their place.
     */
    private void setPanelInError() {
        LinePanel linePanel = new LinePanel();
        linePanel.add(new JLabel(Translator.swap("Simcop3DPreview.notAvailable")));
        linePanel.addStrut0();
        removeAll();
        setLayout(new BorderLayout());
        add(linePanel, BorderLayout.CENTER);

    }

    /**
     * Puts the control row on top and the 3D holder in the middle, growing with the panel, with
     * the table at its preferred height at the bottom. The table is only set into the scroll pane
     * later, in setData.
     */
    private void initComponents() {

        pnl3DTreeProfileControl = new JPanel();
        lblStemFactor = new JLabel();
        tfStemFactor = new JTextField();
        cbShowCrown = new JCheckBox();
        pnl3DHolder = new JPanel();
        spTreeData = new JScrollPane();

        lblStemFactor.setText(Translator.swap("stemFactor")); // NOI18N

        tfStemFactor.setText("1.0"); // NOI18N
        // Enter in the field applies the new stem factor.
        tfStemFactor.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfStemFactorActionPerformed(evt);
            }
        });

        cbShowCrown.setSelected(true);
        cbShowCrown.setText(Translator.swap("showCrown")); // NOI18N
        // Each toggle of the checkbox rebuilds the scene.
        cbShowCrown.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbShowCrownActionPerformed(evt);
            }
        });

        GroupLayout pnl3DTreeProfileControlLayout = new GroupLayout(pnl3DTreeProfileControl);
        pnl3DTreeProfileControl.setLayout(pnl3DTreeProfileControlLayout);
        pnl3DTreeProfileControlLayout.setHorizontalGroup(
                pnl3DTreeProfileControlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnl3DTreeProfileControlLayout.createSequentialGroup()
                                .addComponent(lblStemFactor)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(tfStemFactor, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(cbShowCrown)
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        pnl3DTreeProfileControlLayout.setVerticalGroup(
                pnl3DTreeProfileControlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnl3DTreeProfileControlLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblStemFactor)
                                .addComponent(tfStemFactor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cbShowCrown))
        );

        pnl3DHolder.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(spTreeData, GroupLayout.DEFAULT_SIZE, 901, Short.MAX_VALUE)
                        .addComponent(pnl3DHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pnl3DTreeProfileControl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(pnl3DTreeProfileControl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(pnl3DHolder, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(spTreeData, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
        );

    }

    private void cbShowCrownActionPerformed(java.awt.event.ActionEvent evt) {
        showCrown();
    }

    private void tfStemFactorActionPerformed(java.awt.event.ActionEvent evt) {
        stemFactor();
    }

}
