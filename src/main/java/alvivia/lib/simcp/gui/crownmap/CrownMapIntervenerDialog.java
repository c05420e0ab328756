/*
 * Shows a stand's crown map in a Swing dialog, reports figures for the tree under the mouse, and
 * runs a size-class/spatial tree picker whose chosen ids replace the selected group. It all works
 * on one SizeClassGroups object passed to setData. The map panel, the picker configuration panel
 * and the lazily built companion dialogs read that object, and handlers here change its id groups
 * and then call updateObservers so the views redraw. Several handlers return early until setData
 * has run. Picking runs in a SwingWorker that polls the configuration panel's Future, and picker
 * parameters pass between instances through a static copy/paste field.
 */
package alvivia.lib.simcp.gui.crownmap;

import alvivia.defaulttype.Tree;
import alvivia.extension.intervener.simcpintervener.Factors;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.extension.intervener.simcpintervener.gui.SizeClassSpatialPickerConfigPanel;
import alvivia.extension.intervener.simcpintervener.picker.SimcpTreePicker;
import alvivia.extension.intervener.simcpintervener.picker.SimcpTreePicker.SimcpTreePickerResults;
import alvivia.lib.simcp.SimcpEnums;
import alvivia.lib.simcp.exceptions.NoCrownMapException;
import alvivia.lib.simcp.gui.treegroup.SizeClassGroups;
import alvivia.lib.simcp.gui.treegroup.TreeGroupsDialog;
import alvivia.lib.simcp.types.SimcpCrownMap;
import alvivia.lib.simcp.types.SimcpTree;
import alvivia.lib.simcp.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.OptionalInt;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jeeb.lib.util.AmapDialog;
import jeeb.lib.util.Log;
import jeeb.lib.util.Translator;

import simcop.model.SimcopMethodProvider;

/**
 * Dialog used by the size-class/distance intervention-based disturbance agent to
 * select trees and visualize selections.
 */
public class CrownMapIntervenerDialog extends AmapDialog implements Observer {
	static {
		// Registers the label bundle once, when the class loads, so that the Translator.swap
		// lookups made while any instance builds its components can resolve their keys.
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}

	/**
	 * Crown map of the first tree the scene yields, looked up in setData. It stays null before
	 * that call, for an empty scene, or when that tree has no crown map. Its cell dimension turns
	 * map cells into metres for the cursor readout and the alignment tolerance, and both of those
	 * skip their work while it is null.
	 */
	protected SimcpCrownMap crownMap;

	/**
	 * One preference node per user for this class's package, held statically so every instance of
	 * the dialog uses the same node.
	 */
	protected static Preferences prefs = Preferences.userNodeForPackage(CrownMapIntervenerDialog.class);
	
	protected boolean constructionCompleted;

	/**
	 * Ratio handed to the stem profile panel. It starts at 10 and changes only through
	 * setStemCrownRatio, when the text field holds a different parsable number.
	 */
	protected double stemCrownRatio = 10;
	
	/**
	 * Passed unchanged, with the ratio, into the profile panel's setData by updateTreeProfiles. As
	 * double fields they read 0.0 until something assigns them.
	 */
	protected double maxTreeHeight;
	protected double maxCrownWidth;
	
	/**
	 * Re-entry guard for the tolerance spinner listener. The listener writes a snapped value back
	 * into the spinner model, which fires another change event at once; clearing this flag around
	 * that write makes the nested call return before it snaps again.
	 */
	protected boolean enableAlignementToleranceSpinnerListener = true;
	
	/**
	 * Shared model of the stand and its id groups (selected, to thin, to prune). It is null until
	 * setData, and each change made here to its groups is followed by updateObservers so the
	 * panels observing it redraw.
	 */
	protected SizeClassGroups treeGroups;

	/**
	 * Companion windows, each built on the first press of its button and then reused. A later
	 * press hides the window when it is showing, and otherwise refreshes it and shows it.
	 */
	protected ThinAnalysisDialog thinAnalysisDialog;
	protected JDialog tree3DProfileDialog;
	/**
	 * Built together with tree3DProfileDialog and made an observer of the groups at that moment.
	 */
	protected Tree3DProfilePanel pnl3DTreeProfile;	
	protected TreeGroupsDialog treeGroupsDialog;
	protected Individual3DViewDialog individual3DViewDialog;
	
	/**
	 * Picker parameters created in the constructor, with this dialog registered as their observer.
	 */
	protected SizeClassSpatialIntervenerParameters parameters;
	/** The picker parameters copied by Edit / Copy, pasted by Edit / Paste in any of these dialogs. */
	protected static SizeClassSpatialIntervenerParameters copiedParameters;
	
	/**
	 * The running or most recent picking job. selectionWorker starts a new one only when this is
	 * null, done or cancelled, and otherwise cancels it, so one button both starts and stops
	 * picking.
	 */
	protected SwingWorker<SimcpTreePickerResults, Void> swingWorker;
	
	private JButton btnCancel;
	private ButtonGroup btnGrplHistoClassNumberFormulae;
	private ButtonGroup btnGrplHistoClassType;
	private JButton btnIndividualTree3DView;
	private JButton btnMarkSizeClassDistance;
	private JButton btnOK;
	private JButton btnPrune;
	private JButton btnThinAnalysis;
	private JButton btnThinUnderCover;
	private JButton btnTreeGroups;
	private JButton btnTreeProfiles;
	private JButton btnUnmarkAll;
	private JCheckBox cbShowIdArbres;
	private JScrollPane jScrollPane1;
	private JLabel lblATUnit;
	private JLabel lblAlignementTolerance;
	private JLabel lblCursorPosX;
	private JLabel lblCursorPosXLabel;
	private JLabel lblCursorPosY;
	private JLabel lblCursorPosYLabel;
	private JLabel lblNewK;
	private JLabel lblNewKLabel;
	private JLabel lblStemCrownRatio;
	private JLabel lblTreeCrownCover;
	private JLabel lblTreeCrownCoverLabel;
	private JLabel lblTreeDbh;
	private JLabel lblTreeDbhLabel;
	private JLabel lblTreeHeight;
	private JLabel lblTreeHeightLabel;
	private JLabel lblTreeNumber;
	private JLabel lblTreeNumberLabel;
	private JLabel lblTreeProfileAdditionnalInfo;
	private JLabel lblTreeVolume;
	private JLabel lblTreeVolumeLabel;
	private JLabel lblZoom;
	private JMenuBar menuBar;
	private JMenu menuEdit;
	private JMenuItem miCopy;
	private JMenuItem miPaste;
	/**
	 * Indeterminate bar with the picking label; shown when a picking job starts and hidden again
	 * in the job's done method.
	 */
	private JProgressBar pbSizeClassDistanceSelector;
	private JPanel pnlAlignementTolerance;
	private JPanel pnlButtons;
	private JPanel pnlCenter;
	/**
	 * Draws the crown map. It converts mouse points into map cells and tree ids for the hover
	 * readout, and it receives the zoom, tree-id display and alignment tolerance settings.
	 */
	private CrownMapPanel pnlCrownMap;
	private JPanel pnlHoverInfo;
	private JPanel pnlMapControls;
	private JPanel pnlMark;
	private SizeClassSpatialPickerConfigPanel pnlSizeClassSpatialPickerConfigPanel;
	private JPanel pnlSouth;
	private JPanel pnlStemProfiles;
	private TreeProfilePanel pnlTreeProfile;
	private JPanel pnlTreeProfileControls;
	private JPanel pnlTreeProfileIntermediate;
	private JPanel pnlZoom;
	private JScrollPane scpTreeProfile;
	private JSlider sldZoom;
	private JScrollPane spCrownMap;
	private JSpinner spnAlignementTolerance;
	/**
	 * Log area under the map, hidden at start and shown once a pick returns log messages or is
	 * interrupted. Text is appended, so output from earlier runs stays visible.
	 */
	private JTextArea taPickResult;
	private JTextField tfStemCrownRatio;

	
	/**
	 * Creates new form.
	 */
	public CrownMapIntervenerDialog() {
		super();
			
		// Builds every component; the fields used in the next lines are null until it has run.
		initComponents();
		
		// The pick log and the progress bar stay hidden until a picking job first needs them.
		taPickResult.setVisible(false);

		pbSizeClassDistanceSelector.setVisible(false);
			
		// Groups that are not phenotype groups are drawn on the map too.
		pnlCrownMap.setShowNonPhenotypeGroups(true);

		// Parameters shared by subpanels/components
		parameters = new SizeClassSpatialIntervenerParameters();
		// Only the parameters object gets this dialog as observer here; the observers of
		// SizeClassGroups are set up later, in setData.
		parameters.addObserver(this);
	}

	/**
	 * Observer callback for the parameters object registered in the constructor; it takes no
	 * action on notification.
	 */
	@Override
	public void update(Observable o, Object arg) {
	}

	/**
	 * Connects the dialog to a stand model; call it before the buttons that need data. It keeps
	 * the groups, fetches the crown map, hands the groups to the map panel and the scene to the
	 * picker configuration panel, and makes that configuration panel an observer of the groups so
	 * later updateObservers calls reach it.
	 */
	public void setData(SizeClassGroups treeGroups) {
		this.treeGroups=treeGroups;
		
		// Only the first tree of the scene's collection is asked for a crown map. Optional.map
		// turns a null from the lambda into an empty Optional, so an empty scene and a
		// NoCrownMapException both leave crownMap null; the second case also writes a severe log
		// entry.
		this.crownMap=treeGroups.scene.getTrees().stream().findFirst().map(t->{
				try {
					return t.getCrownMap();
				} catch (NoCrownMapException ex) {
					Log.println(Level.SEVERE, "CrownMapIntervenerDialog.setData()", ex.getMessage());
				}
				return null;
		}).orElse(null);
		
		this.pnlCrownMap.setData(treeGroups);
		this.pnlSizeClassSpatialPickerConfigPanel.setData(treeGroups.scene);
		
		treeGroups.addObserver(pnlSizeClassSpatialPickerConfigPanel);

		// Revalidate and repaint so the panels lay out and draw with the new data at once.
		revalidate();
		repaint();
		
	}

	/**
	 * Loads the profile of the last clicked tree into the profile panel and writes a line with its
	 * maximum crown and stem widths. Nothing happens without data, or when lastClickedId matches
	 * no tree in the scene.
	 */
	protected void updateTreeProfiles() {
		if (treeGroups==null) {
			return;
		}

		SimcpTree selectedTree=treeGroups.scene.getTree(treeGroups.lastClickedId);

		if (selectedTree!=null) {
			try {
				pnlTreeProfile.setData(maxTreeHeight, maxCrownWidth,
						stemCrownRatio,
						selectedTree);
			} catch (NoCrownMapException ex) {
				// A NoCrownMapException is only logged; the width line below is still rebuilt from
				// whatever the panel then holds.
				Log.println(Level.SEVERE, "CrownMapIntervener.updateTreeProfiles()", ex.getMessage(), ex);
			}
			StringBuilder sb=new StringBuilder(Translator.swap("maxCrownWidth")).append(" : "); //$NON-NLS-1$ //$NON-NLS-2$
			// The crown figure is the panel's maximum crown width times two, so a panel value of
			// 1.5 is shown as 3 through Utilities.twoDigitPrecisionDouble. The stem width follows
			// as the panel reports it, and both are labelled in metres.
			sb.append(Utilities.twoDigitPrecisionDouble.format(pnlTreeProfile.getMaxCrownWidth()*2)).append("(m)    ") //$NON-NLS-1$
				.append(Translator.swap("maxStemWidth")).append(" : "); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(Utilities.twoDigitPrecisionDouble.format(pnlTreeProfile.getMaxStemWidth())).append("(m)"); //$NON-NLS-1$
			lblTreeProfileAdditionnalInfo.setText(sb.toString());
		}
	}

	@Override
	public String getName() {
		return Translator.swap("CrownMapIntervener.name");
	}
	
	/**
	 * Reads the ratio text field and pushes a new value to the profile panel only when it differs
	 * from the current one. Text 12 against the current 10 sets 12 and updates the panel, while
	 * 10.0 matches and does nothing. Empty or non-numeric text makes Double.valueOf throw, and the
	 * empty catch leaves the ratio as it was.
	 */
	protected void setStemCrownRatio() {
		try {
			Double newRatio =Double.valueOf(tfStemCrownRatio.getText());
			
			if (newRatio.doubleValue()!=stemCrownRatio) {
				stemCrownRatio=newRatio;
				pnlTreeProfile.setStemCrownRatio(stemCrownRatio);
			}
		} catch (Exception e) {
			;
		}
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

        btnGrplHistoClassNumberFormulae = new ButtonGroup();
        btnGrplHistoClassType = new ButtonGroup();
        pnlStemProfiles = new JPanel();
        scpTreeProfile = new JScrollPane();
        pnlTreeProfileIntermediate = new JPanel();
        pnlTreeProfile = new TreeProfilePanel();
        pnlTreeProfileControls = new JPanel();
        lblStemCrownRatio = new JLabel();
        tfStemCrownRatio = new JTextField();
        lblTreeProfileAdditionnalInfo = new JLabel();
        pnlCenter = new JPanel();
        spCrownMap = new JScrollPane();
        pnlCrownMap = new CrownMapPanel();
        pnlMapControls = new JPanel();
        pnlAlignementTolerance = new JPanel();
        lblAlignementTolerance = new JLabel();
        lblATUnit = new JLabel();
        spnAlignementTolerance = new JSpinner();
        cbShowIdArbres = new JCheckBox();
        pnlZoom = new JPanel();
        lblZoom = new JLabel();
        sldZoom = new JSlider();
        pnlMark = new JPanel();
        btnThinUnderCover = new JButton();
        btnUnmarkAll = new JButton();
        pbSizeClassDistanceSelector = new JProgressBar();
        btnMarkSizeClassDistance = new JButton();
        pnlSizeClassSpatialPickerConfigPanel = new SizeClassSpatialPickerConfigPanel();
        pnlHoverInfo = new JPanel();
        lblTreeNumber = new JLabel();
        lblNewK = new JLabel();
        lblTreeCrownCoverLabel = new JLabel();
        lblTreeCrownCover = new JLabel();
        lblTreeVolumeLabel = new JLabel();
        lblTreeVolume = new JLabel();
        lblTreeDbhLabel = new JLabel();
        lblTreeDbh = new JLabel();
        lblTreeHeightLabel = new JLabel();
        lblTreeHeight = new JLabel();
        lblCursorPosX = new JLabel();
        lblCursorPosY = new JLabel();
        lblCursorPosXLabel = new JLabel();
        lblCursorPosYLabel = new JLabel();
        lblTreeNumberLabel = new JLabel();
        lblNewKLabel = new JLabel();
        pnlSouth = new JPanel();
        jScrollPane1 = new JScrollPane();
        taPickResult = new JTextArea();
        pnlButtons = new JPanel();
        btnPrune = new JButton();
        btnIndividualTree3DView = new JButton();
        btnTreeGroups = new JButton();
        btnTreeProfiles = new JButton();
        btnThinAnalysis = new JButton();
        btnCancel = new JButton();
        btnOK = new JButton();
        menuBar = new JMenuBar();
        menuEdit = new JMenu();
        miCopy = new JMenuItem();
        miPaste = new JMenuItem();

        pnlTreeProfile.setFocusable(false);

        GroupLayout pnlTreeProfileLayout = new GroupLayout(pnlTreeProfile);
        pnlTreeProfile.setLayout(pnlTreeProfileLayout);
        pnlTreeProfileLayout.setHorizontalGroup(
            pnlTreeProfileLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 360, Short.MAX_VALUE)
        );
        pnlTreeProfileLayout.setVerticalGroup(
            pnlTreeProfileLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 384, Short.MAX_VALUE)
        );

        GroupLayout pnlTreeProfileIntermediateLayout = new GroupLayout(pnlTreeProfileIntermediate);
        pnlTreeProfileIntermediate.setLayout(pnlTreeProfileIntermediateLayout);
        pnlTreeProfileIntermediateLayout.setHorizontalGroup(
            pnlTreeProfileIntermediateLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlTreeProfileIntermediateLayout.createSequentialGroup()
                .addComponent(pnlTreeProfile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(518, Short.MAX_VALUE))
        );
        pnlTreeProfileIntermediateLayout.setVerticalGroup(
            pnlTreeProfileIntermediateLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlTreeProfileIntermediateLayout.createSequentialGroup()
                .addComponent(pnlTreeProfile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(286, 318, Short.MAX_VALUE))
        );

        // The profile panel sits in an intermediate panel inside a scroll pane, with trailing gaps
        // that keep it at its preferred size in the top left corner.
        scpTreeProfile.setViewportView(pnlTreeProfileIntermediate);

        pnlStemProfiles.add(scpTreeProfile);

        lblStemCrownRatio.setText(Translator.swap("stemCrownRatio"));
        lblStemCrownRatio.setName(""); // NOI18N

        tfStemCrownRatio.setColumns(6);

        GroupLayout pnlTreeProfileControlsLayout = new GroupLayout(pnlTreeProfileControls);
        pnlTreeProfileControls.setLayout(pnlTreeProfileControlsLayout);
        pnlTreeProfileControlsLayout.setHorizontalGroup(
            pnlTreeProfileControlsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlTreeProfileControlsLayout.createSequentialGroup()
                .addComponent(lblStemCrownRatio)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(tfStemCrownRatio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, pnlTreeProfileControlsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTreeProfileAdditionnalInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlTreeProfileControlsLayout.setVerticalGroup(
            pnlTreeProfileControlsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlTreeProfileControlsLayout.createSequentialGroup()
                .addGroup(pnlTreeProfileControlsLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblStemCrownRatio)
                    .addComponent(tfStemCrownRatio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(lblTreeProfileAdditionnalInfo, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
        );

        pnlStemProfiles.add(pnlTreeProfileControls);

        // Disposing on close fires windowClosed, which the listener below routes to
        // formWindowClosed. Closing from the title bar therefore calls setValidDialog(false), just
        // as Cancel does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Minimum, preferred and current size are all 800 by 800. Because the dialog's own
        // preferred size is fixed, the pack call at the end sizes it to 800 by 800 rather than to
        // its contents.
        setMinimumSize(new Dimension(800, 800));
        setPreferredSize(new Dimension(800, 800));
        setSize(new Dimension(800, 800));
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        // Both scrollbars are always shown, so the visible area of the map keeps the same size
        // whatever the map's own size.
        spCrownMap.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        spCrownMap.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        pnlCrownMap.setFocusable(false);
        pnlCrownMap.setPreferredSize(new Dimension(600, 600));
        // Each mouse move over the map refreshes the hover readout at the top, and this includes a
        // getK computation whenever the cursor is over a tree.
        pnlCrownMap.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                pnlCrownMapMouseMoved(evt);
            }
        });

        GroupLayout pnlCrownMapLayout = new GroupLayout(pnlCrownMap);
        pnlCrownMap.setLayout(pnlCrownMapLayout);
        pnlCrownMapLayout.setHorizontalGroup(
            pnlCrownMapLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 600, Short.MAX_VALUE)
        );
        pnlCrownMapLayout.setVerticalGroup(
            pnlCrownMapLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 682, Short.MAX_VALUE)
        );

        spCrownMap.setViewportView(pnlCrownMap);

        pnlMapControls.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnlMapControls.setAlignmentX(0.0F);
        pnlMapControls.setAlignmentY(0.0F);
        pnlMapControls.setFocusable(false);
        pnlMapControls.setMaximumSize(new Dimension(550, 700));
        pnlMapControls.setMinimumSize(new Dimension(550, 700));
        pnlMapControls.setPreferredSize(new Dimension(550, 700));

        lblAlignementTolerance.setText(Translator.swap("alignementTolerance"));

        lblATUnit.setText("(m)");

        spnAlignementTolerance.setMinimumSize(new Dimension(50, 20));
        spnAlignementTolerance.setPreferredSize(new Dimension(50, 20));
        // Each spinner change snaps the value to whole crown map cells in
        // spnAlignementToleranceStateChanged.
        spnAlignementTolerance.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                spnAlignementToleranceStateChanged(evt);
            }
        });

        cbShowIdArbres.setText(Translator.swap("showIdArbres"));
        cbShowIdArbres.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cbShowIdArbresItemStateChanged(evt);
            }
        });

        GroupLayout pnlAlignementToleranceLayout = new GroupLayout(pnlAlignementTolerance);
        pnlAlignementTolerance.setLayout(pnlAlignementToleranceLayout);
        pnlAlignementToleranceLayout.setHorizontalGroup(
            pnlAlignementToleranceLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlAlignementToleranceLayout.createSequentialGroup()
                .addComponent(lblAlignementTolerance)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(lblATUnit)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(spnAlignementTolerance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(cbShowIdArbres)
                .addContainerGap(364, Short.MAX_VALUE))
        );
        pnlAlignementToleranceLayout.setVerticalGroup(
            pnlAlignementToleranceLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlAlignementToleranceLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(lblAlignementTolerance)
                .addComponent(lblATUnit)
                .addComponent(spnAlignementTolerance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbShowIdArbres))
        );

        lblZoom.setText("Zoom");

        // The zoom slider runs from 10 to 50 and snaps to every integer, the minor tick spacing.
        // sldZoomStateChanged multiplies the value by 0.25, giving zoom factors from 2.5 to 12.5.
        // A JSlider made with no arguments starts at 50, so the knob begins at the maximum. No
        // zoom reaches the map until the user moves the knob, because the listener is added after
        // these settings.
        sldZoom.setMajorTickSpacing(2);
        sldZoom.setMaximum(50);
        sldZoom.setMinimum(10);
        sldZoom.setMinorTickSpacing(1);
        sldZoom.setSnapToTicks(true);
        sldZoom.setToolTipText("");
        sldZoom.setPreferredSize(new Dimension(100, 23));
        sldZoom.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                sldZoomStateChanged(evt);
            }
        });

        GroupLayout pnlZoomLayout = new GroupLayout(pnlZoom);
        pnlZoom.setLayout(pnlZoomLayout);
        pnlZoomLayout.setHorizontalGroup(
            pnlZoomLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlZoomLayout.createSequentialGroup()
                .addComponent(lblZoom)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(sldZoom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlZoomLayout.setVerticalGroup(
            pnlZoomLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(lblZoom)
            .addComponent(sldZoom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        btnThinUnderCover.setText(Translator.swap("thinUnderCover"));
        btnThinUnderCover.setMargin(new Insets(2, 10, 2, 10));
        btnThinUnderCover.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnThinUnderCoverActionPerformed(evt);
            }
        });

        btnUnmarkAll.setText(Translator.swap("unmarkAll"));
        btnUnmarkAll.setMargin(new Insets(2, 10, 2, 10));
        btnUnmarkAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnUnmarkAllActionPerformed(evt);
            }
        });

        GroupLayout pnlMarkLayout = new GroupLayout(pnlMark);
        pnlMark.setLayout(pnlMarkLayout);
        pnlMarkLayout.setHorizontalGroup(
            pnlMarkLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMarkLayout.createSequentialGroup()
                .addComponent(btnThinUnderCover)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnUnmarkAll)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlMarkLayout.setVerticalGroup(
            pnlMarkLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMarkLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(btnThinUnderCover)
                .addComponent(btnUnmarkAll))
        );

        // Indeterminate mode animates without a percentage, and the painted string shows the
        // picking label instead of a percent figure.
        pbSizeClassDistanceSelector.setFocusable(false);
        pbSizeClassDistanceSelector.setIndeterminate(true);
        pbSizeClassDistanceSelector.setRequestFocusEnabled(false);
        pbSizeClassDistanceSelector.setString(Translator.swap("pickingTree"));
        pbSizeClassDistanceSelector.setStringPainted(true);

        btnMarkSizeClassDistance.setText(Translator.swap("selectTrees"));
        btnMarkSizeClassDistance.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnMarkSizeClassDistanceActionPerformed(evt);
            }
        });

        // Controls stack from top to bottom as tolerance, zoom, marking buttons, progress bar,
        // select button and picker configuration panel; the configuration panel takes any spare
        // height.
        GroupLayout pnlMapControlsLayout = new GroupLayout(pnlMapControls);
        pnlMapControls.setLayout(pnlMapControlsLayout);
        pnlMapControlsLayout.setHorizontalGroup(
            pnlMapControlsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(pbSizeClassDistanceSelector, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlZoom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlAlignementTolerance, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlMark, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlSizeClassSpatialPickerConfigPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btnMarkSizeClassDistance, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlMapControlsLayout.setVerticalGroup(
            pnlMapControlsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMapControlsLayout.createSequentialGroup()
                .addComponent(pnlAlignementTolerance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(pnlZoom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(pnlMark, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(pbSizeClassDistanceSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(btnMarkSizeClassDistance)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(pnlSizeClassSpatialPickerConfigPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout pnlCenterLayout = new GroupLayout(pnlCenter);
        pnlCenter.setLayout(pnlCenterLayout);
        // The map scroll pane keeps a fixed width of 556 pixels, and the control column stretches
        // over the rest of the width.
        pnlCenterLayout.setHorizontalGroup(
            pnlCenterLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlCenterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(spCrownMap, GroupLayout.PREFERRED_SIZE, 556, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(pnlMapControls, GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCenterLayout.setVerticalGroup(
            pnlCenterLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlCenterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCenterLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(spCrownMap)
                    .addComponent(pnlMapControls, GroupLayout.DEFAULT_SIZE, 712, Short.MAX_VALUE)))
        );

        getContentPane().add(pnlCenter, BorderLayout.CENTER);

        // Hover readout grid: row 0 holds the headings and row 1 the values. The columns are X, Y,
        // tree number, height, dbh, volume, crown cover and the getK value, matching what
        // pnlCrownMapMouseMoved writes.
        pnlHoverInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnlHoverInfo.setLayout(new GridBagLayout());

        lblTreeNumber.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeNumber.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeNumber.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeNumber.setHorizontalTextPosition(SwingConstants.LEFT);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeNumber, gridBagConstraints);

        lblNewK.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblNewK.setHorizontalAlignment(SwingConstants.CENTER);
        lblNewK.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblNewK.setFocusable(false);
        lblNewK.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblNewK, gridBagConstraints);

        lblTreeCrownCoverLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeCrownCoverLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeCrownCoverLabel.setText(Translator.swap("crownCover"));
        lblTreeCrownCoverLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeCrownCoverLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeCrownCoverLabel, gridBagConstraints);

        lblTreeCrownCover.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeCrownCover.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeCrownCover.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeCrownCover.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeCrownCover, gridBagConstraints);

        lblTreeVolumeLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeVolumeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeVolumeLabel.setText(Translator.swap("volume"));
        lblTreeVolumeLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeVolumeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeVolumeLabel, gridBagConstraints);

        lblTreeVolume.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeVolume.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeVolume.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeVolume.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeVolume, gridBagConstraints);

        lblTreeDbhLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeDbhLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeDbhLabel.setText(Translator.swap("dbh"));
        lblTreeDbhLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeDbhLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeDbhLabel, gridBagConstraints);

        lblTreeDbh.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeDbh.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeDbh.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeDbh.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeDbh, gridBagConstraints);

        lblTreeHeightLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeHeightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeHeightLabel.setText(Translator.swap("height"));
        lblTreeHeightLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeHeightLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeHeightLabel, gridBagConstraints);

        lblTreeHeight.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeHeight.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeHeight.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblTreeHeight.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeHeight, gridBagConstraints);

        lblCursorPosX.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblCursorPosX.setHorizontalAlignment(SwingConstants.CENTER);
        lblCursorPosX.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblCursorPosX.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblCursorPosX, gridBagConstraints);

        lblCursorPosY.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblCursorPosY.setHorizontalAlignment(SwingConstants.CENTER);
        lblCursorPosY.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        lblCursorPosY.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblCursorPosY, gridBagConstraints);

        lblCursorPosXLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblCursorPosXLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblCursorPosXLabel.setText("X (m)");
        lblCursorPosXLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblCursorPosXLabel, gridBagConstraints);

        lblCursorPosYLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblCursorPosYLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblCursorPosYLabel.setText("Y (m)");
        lblCursorPosYLabel.setToolTipText("");
        lblCursorPosYLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblCursorPosYLabel, gridBagConstraints);

        lblTreeNumberLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblTreeNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblTreeNumberLabel.setText(Translator.swap("treeN"));
        lblTreeNumberLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblTreeNumberLabel, gridBagConstraints);

        lblNewKLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lblNewKLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lblNewKLabel.setText(Translator.swap("newK"));
        lblNewKLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 5;
        pnlHoverInfo.add(lblNewKLabel, gridBagConstraints);

        getContentPane().add(pnlHoverInfo, BorderLayout.NORTH);

        // The south area stacks the pick log above the right-aligned row of buttons.
        pnlSouth.setLayout(new BoxLayout(pnlSouth, BoxLayout.Y_AXIS));

        taPickResult.setColumns(20);
        taPickResult.setRows(3);
        jScrollPane1.setViewportView(taPickResult);

        pnlSouth.add(jScrollPane1);

        pnlButtons.setFocusable(false);
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnPrune.setText(Translator.swap("prune"));
        btnPrune.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPruneActionPerformed(evt);
            }
        });
        pnlButtons.add(btnPrune);

        btnIndividualTree3DView.setText(Translator.swap("individualTree3D"));
        btnIndividualTree3DView.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIndividualTree3DViewActionPerformed(evt);
            }
        });
        pnlButtons.add(btnIndividualTree3DView);

        btnTreeGroups.setText(Translator.swap("groups"));
        btnTreeGroups.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnTreeGroupsActionPerformed(evt);
            }
        });
        pnlButtons.add(btnTreeGroups);

        btnTreeProfiles.setText(Translator.swap("profiles"));
        btnTreeProfiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnTreeProfilesActionPerformed(evt);
            }
        });
        pnlButtons.add(btnTreeProfiles);

        btnThinAnalysis.setText(Translator.swap("numbers"));
        btnThinAnalysis.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnThinAnalysisActionPerformed(evt);
            }
        });
        pnlButtons.add(btnThinAnalysis);

        btnCancel.setText(Translator.swap("Shared.cancel"));
        btnCancel.setMargin(new Insets(2, 10, 2, 10));
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        pnlButtons.add(btnCancel);

        btnOK.setText(Translator.swap("Shared.ok"));
        btnOK.setMargin(new Insets(2, 10, 2, 10));
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        pnlButtons.add(btnOK);

        pnlSouth.add(pnlButtons);

        getContentPane().add(pnlSouth, BorderLayout.SOUTH);

        menuEdit.setText("Edit");

        // Ctrl+C and Ctrl+V are bound as menu accelerators for the copy and paste handlers.
        miCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        miCopy.setText(Translator.swap("copy"));
        miCopy.setToolTipText("");
        miCopy.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                miCopyActionPerformed(evt);
            }
        });
        menuEdit.add(miCopy);

        miPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        miPaste.setText(Translator.swap("paste"));
        miPaste.setToolTipText("");
        miPaste.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                miPasteActionPerformed(evt);
            }
        });
        menuEdit.add(miPaste);

        menuBar.add(menuEdit);

        setJMenuBar(menuBar);

        // pack applies the fixed 800 by 800 preferred size, and a null parent centres the dialog
        // on the screen.
        pack();
        setLocationRelativeTo(null);
    }
	
	/**
	 * Reports acceptance through AmapDialog's setValidDialog(true).
	 */
	private void btnOKActionPerformed(ActionEvent evt) {
		setValidDialog(true);
	}

	/**
	 * Computes the getK value for the scene as if the hovered tree were cut along with every tree
	 * already in the to-thin group. With ids 4 and 7 to thin and tree 9 under the cursor, the list
	 * holds trees 4 and 7 and then 9. A hovered tree already in the group is added a second time,
	 * and without data the result is 0. A new SimcopMethodProvider is made on each call, and a
	 * call happens on every mouse move over a tree.
	 */
	private double getNewK(SimcpTree withThatTree) {
		if (treeGroups==null) {
			return 0;
		}
		
		List<Tree> cutTrees=treeGroups.treesToThin.ids.stream().map(id->treeGroups.scene.getTree(id)).collect(Collectors.toList());
		cutTrees.add(withThatTree);
		
		
		return new SimcopMethodProvider().getK(treeGroups.scene, cutTrees);
	}
	
	
	
	/**
	 * Reports rejection through setValidDialog(false), as closing the window does.
	 */
	private void btnCancelActionPerformed(ActionEvent evt) {
		setValidDialog(false);
	}


	/**
	 * Copies the picker parameters only when the configuration panel accepts its current values.
	 * The factor lists are wrapped in new Factors objects. targetValueType and targetDensity are
	 * set after construction because the constructor takes no argument for them.
	 */
	private void miCopyActionPerformed(ActionEvent evt) {
		if (pnlSizeClassSpatialPickerConfigPanel.getAndCheckValues()) {
			SizeClassSpatialIntervenerParameters p = pnlSizeClassSpatialPickerConfigPanel.getParameters();
			copiedParameters = new SizeClassSpatialIntervenerParameters(p.criteriaType, p.criteriaValue, p.targetNumberOfTrees, p.algorithmType, p.sizeClassType,
					new Factors(p.sizeClassesFactors), new Factors(p.distanceFactors), p.wheightByFrequencies, p.doSecondPass, p.averageDistanceComputationMethod, p.integerBounds);
			copiedParameters.targetValueType = p.targetValueType;
			copiedParameters.targetDensity = p.targetDensity;
		}
	}

	/**
	 * Hands the configuration panel the same static object that was copied; does nothing until a
	 * copy has been made.
	 */
	private void miPasteActionPerformed(ActionEvent evt) {
		if (copiedParameters != null) {
			pnlSizeClassSpatialPickerConfigPanel.setParameters(copiedParameters);
		}
	}

	private void pnlHistogramGraphMouseClicked(MouseEvent evt) {
	}

	/**
	 * Toggles the non-modal thin analysis window, built on first use. Before each showing it
	 * receives the current groups, and after it is visible and in front it gets an update(null,
	 * null) call to refresh its figures.
	 */
	private void btnThinAnalysisActionPerformed(ActionEvent evt) {
		if (treeGroups==null) {
			return;
		}
		
		if (thinAnalysisDialog==null) {
			thinAnalysisDialog = new ThinAnalysisDialog(this);
			thinAnalysisDialog.setModal(false);
			thinAnalysisDialog.pack();
		}
		
		if (thinAnalysisDialog.isVisible()) {
			thinAnalysisDialog.setVisible(false);
		} else {
			thinAnalysisDialog.setData(treeGroups);
			thinAnalysisDialog.setVisible(true);
			thinAnalysisDialog.toFront();
			thinAnalysisDialog.update(null, null);
		}

	}

	/**
	 * Toggles a plain non-modal JDialog that holds the 3D profile panel. The panel is made an
	 * observer of the groups only when the dialog is first built, so it follows the
	 * SizeClassGroups object present at that time. Each showing passes the dialog and the groups
	 * again, then calls update(null, null) once the window is visible, before bringing it forward.
	 */
	private void btnTreeProfilesActionPerformed(ActionEvent evt) {
		if (treeGroups==null) {
			return;
		}
		
		if (tree3DProfileDialog==null) {
			tree3DProfileDialog = new JDialog(this);
			
			pnl3DTreeProfile=new Tree3DProfilePanel();
			tree3DProfileDialog.add(pnl3DTreeProfile);
			treeGroups.addObserver(pnl3DTreeProfile);
			
			tree3DProfileDialog.setModal(false);
			tree3DProfileDialog.pack();
		}

		if (tree3DProfileDialog.isVisible()) {
			tree3DProfileDialog.setVisible(false);
		} else {
			pnl3DTreeProfile.setData(tree3DProfileDialog, treeGroups);
			tree3DProfileDialog.setVisible(true);
			pnl3DTreeProfile.update(null, null);
			tree3DProfileDialog.toFront();
		}

	}

	/**
	 * Toggles the tree groups window; the groups are passed to it again on each showing.
	 */
	private void btnTreeGroupsActionPerformed(ActionEvent evt) {
		if (treeGroups==null) {
			return;
		}
		
		if (treeGroupsDialog==null) {
			treeGroupsDialog = new TreeGroupsDialog(this);
			treeGroupsDialog.setModal(false);
			treeGroupsDialog.pack();
		}
		
		if (treeGroupsDialog.isVisible()) {
			treeGroupsDialog.setVisible(false);
		} else {
			treeGroupsDialog.setData(treeGroups);
			treeGroupsDialog.setVisible(true);
			treeGroupsDialog.toFront();
		}		

	}

	/**
	 * Same toggle pattern for the single-tree 3D view, which is built on first use and given the
	 * groups each time it is shown.
	 */
	private void btnIndividualTree3DViewActionPerformed(ActionEvent evt) {
		if (treeGroups==null) {
			return;
		}
		
		if (individual3DViewDialog==null) {
			individual3DViewDialog = new Individual3DViewDialog(this);
			individual3DViewDialog.setModal(false);
			individual3DViewDialog.pack();
		}
		
		if (individual3DViewDialog.isVisible()) {
			individual3DViewDialog.setVisible(false);
		} else {
			individual3DViewDialog.setData(treeGroups);
			individual3DViewDialog.setVisible(true);
			individual3DViewDialog.toFront();
		}		

	}

	/**
	 * Starts the tree picking in background, or cancels the running one.
	 */
	private void selectionWorker() {
		// Starts a job only when there is data and no job running. A press while a job runs falls
		// to the else branch and cancels it with interruption. With no data and no running job,
		// the press does nothing.
		if (treeGroups!=null && (swingWorker==null || swingWorker.isDone() || swingWorker.isCancelled())) {
			pbSizeClassDistanceSelector.setVisible(true);
			// The button now reads stop, so the next press cancels the job; done restores the
			// select label.
			btnMarkSizeClassDistance.setText(Translator.swap("stop"));
			repaint();
			
			swingWorker = new SwingWorker<SimcpTreePicker.SimcpTreePickerResults, Void>() {
				@Override
				protected SimcpTreePickerResults doInBackground() throws Exception {
					// The configuration panel produces the pick as a Future; this worker thread
					// only waits on it.
					Future<SimcpTreePickerResults> future=pnlSizeClassSpatialPickerConfigPanel.getResult();

					// Polls the Future every 100 ms. A pick that finishes at 2.3 s is returned at
					// the next poll. One still running after 5 s makes this return null, and the
					// Future is not cancelled here.
					long begin=System.currentTimeMillis();
					while (!isCancelled()) {
						if (future.isDone()) {
							return future.get();
						}

						// Give up after 5 seconds
						if (System.currentTimeMillis()-begin>5000) {
							return null;
						}

						// cancel(true) interrupts this sleep, so the InterruptedException ends the
						// job, and get() in done then throws CancellationException.
						Thread.sleep(100);

					}

					return null;
				}

				@Override
				protected void done() {
					try {
						btnMarkSizeClassDistance.setText(Translator.swap("selectTrees"));

						// get() rethrows a cancellation as CancellationException and a failure
						// inside doInBackground as ExecutionException, and both are handled below.
						// A null result, as after the 5 s timeout, leaves the selection unchanged.
						SimcpTreePickerResults result=get();

						if (result!=null) {
							if (result.logMessages!=null) {
								taPickResult.setVisible(true);
								taPickResult.append(result.logMessages);
							}

							// The picked trees' ids, gathered into a set, replace the selected
							// group as a whole; they are not added to the ids already there.
							HashSet<SimcpTree> set=new HashSet<>();

							if (result.trees!=null) {
								result.trees.stream().forEach(t->set.add((SimcpTree)t));

								try {
									Set<Integer> ids=set.stream().map(t->t.getId()).collect(Collectors.toSet());
									treeGroups.selectedGroup.ids.clear();
									treeGroups.selectedGroup.ids.addAll(ids);
								} catch (Exception ex) {
									Logger.getLogger(CrownMapIntervenerDialog.class.getName()).log(Level.SEVERE, null, ex);
								} finally {
									// Runs even when updating the group fails, so the select
									// button stays visible and the map is repainted.
									btnMarkSizeClassDistance.setVisible(true);
									repaint();
								}

								// Stores the parameters used for this pick on the groups, then
								// sets their criteria to Age, with the scene's stand age as the
								// value; the change is made on the object that getParameters
								// returned. Observers are notified only when the result carried a
								// tree list.
								treeGroups.selectionParameters=pnlSizeClassSpatialPickerConfigPanel.getParameters();
								treeGroups.selectionParameters.criteriaType=SimcpEnums.AutoThinCriteriaType.Age;
								treeGroups.selectionParameters.criteriaValue=treeGroups.scene.getStandAge();
								
								treeGroups.updateObservers();
							}
						}
					} catch (InterruptedException | CancellationException ex) {
						// Cancellation, whether from the stop button or an interrupt, is reported
						// in the log area rather than logged as an error.
						taPickResult.setVisible(true);
						taPickResult.append(Translator.swap("interrupted"));
					} catch (ExecutionException ex) {
						Log.println(Level.SEVERE, getClass().getName()+".displaySelection()", ex.getMessage());
					} finally {
						pbSizeClassDistanceSelector.setVisible(false);
					}
				}

			};
			swingWorker.execute();
		} else if (swingWorker!=null && !swingWorker.isDone()) {
			// cancel(true) interrupts the worker thread; done still runs afterwards and restores
			// the button text.
			swingWorker.cancel(true);				
		}
	}


		
	
	
	/**
	 * Clears the selected group and notifies observers. It does nothing without data, and any
	 * exception is only logged.
	 */
	private void unmarkAll() {
		try {
			if (treeGroups!=null) {
				treeGroups.selectedGroup.ids.clear();
				treeGroups.updateObservers();
			}

		} catch (Exception ex) {
			Log.println(Level.SEVERE, getClass().getName()+".displaySelection()", ex.getMessage());
		}	
	}
 
	private void formWindowClosed(WindowEvent evt) {
		setValidDialog(false);
	}

	/**
	 * Needs setData first, because treeGroups is used without a null check. The to-prune ids are
	 * cleared only after pruneTrees has run with them in place, and observers hear of both changes
	 * in one update.
	 */
	private void btnPruneActionPerformed(ActionEvent evt) {
		treeGroups.pruneTrees();
		treeGroups.treesToPrune.ids.clear();
		treeGroups.updateObservers();
	}
	

	/**
	 * Refreshes the hover readout. The panel point becomes a map cell and is scaled by the cell
	 * dimension, so cell (12, 30) with 0.5 m cells reads X 6.0 and Y 15.0. When no tree id is
	 * found at the point, the tree labels keep their last values; an id the scene does not know
	 * clears them.
	 */
	private void pnlCrownMapMouseMoved(MouseEvent evt) {
		if (treeGroups!=null && crownMap!=null) {
			Point cmPoint=pnlCrownMap.panelCoordToMapCoord(evt.getPoint());
			lblCursorPosX.setText(Utilities.oneDigitPrecisionDouble.format(cmPoint.getX()*crownMap.getCellDimension()));
			lblCursorPosY.setText(Utilities.oneDigitPrecisionDouble.format(cmPoint.getY()*crownMap.getCellDimension()));
			
			// getTreeIdAtPoint takes the raw panel point, not the converted cell, and an empty
			// OptionalInt means no tree id at that point.
			OptionalInt treeId=pnlCrownMap.getTreeIdAtPoint(evt.getPoint());
			treeId.ifPresent(id->{
				SimcpTree treeUnderCursor=treeGroups.scene.getTree(id);

				if (treeUnderCursor==null) {
					lblTreeNumber.setText(""); //$NON-NLS-1$
					lblNewK.setText(""); //$NON-NLS-1$
					lblTreeHeight.setText(""); //$NON-NLS-1$
					lblTreeDbh.setText(""); //$NON-NLS-1$
					lblTreeVolume.setText(""); //$NON-NLS-1$
					lblTreeCrownCover.setText(""); //$NON-NLS-1$
				} else {
					lblTreeNumber.setText(String.valueOf(treeUnderCursor.getId()));
					// This getK value counts the hovered tree as cut on top of the to-thin group,
					// as getNewK builds the list.
					lblNewK.setText(Utilities.twoDigitPrecisionDouble.format(getNewK(treeUnderCursor)));
					lblTreeHeight.setText(Utilities.twoDigitPrecisionDouble.format(treeUnderCursor.getHeight()));

					// Dbh is divided by 100 before display, so 25 shows as 0.25.
					lblTreeDbh.setText(Utilities.twoDigitPrecisionDouble.format(treeUnderCursor.getDbh() / 100.0));
					lblTreeVolume.setText(Utilities.fourDigitPrecisionDouble.format(treeUnderCursor.getVolume()));
					lblTreeCrownCover.setText(Utilities.threeDigitPrecisionDouble.format(treeUnderCursor.getCrownArea()));
				}
			});
		}
	}


	private void btnMarkSizeClassDistanceActionPerformed(ActionEvent evt) {
		selectionWorker();
	}


	private void btnUnmarkAllActionPerformed(ActionEvent evt) {
		unmarkAll();
	}


	/**
	 * Asks the map panel to mark the trees under cover for thinning; a failure is logged, and the
	 * dialog stays usable.
	 */
	private void btnThinUnderCoverActionPerformed(ActionEvent evt) {
		try {
			pnlCrownMap.setTreesUnderCoverToThin();
		} catch (Exception ex) {
			Log.println(Level.SEVERE, getClass().getName()+".displaySelection()", ex.getMessage());
		}
	}

	private void sldZoomStateChanged(ChangeEvent evt) {                                     
	    JSlider source = (JSlider)evt.getSource();
	    
	    // Applies zoom only once a drag ends, because getValueIsAdjusting is true while the knob
	    // moves. The slider value times 0.25 gives the factor, so 20 becomes 5.0.
	    if (!source.getValueIsAdjusting()) {
	    	pnlCrownMap.setZoom(source.getValue()*0.25);
	    }
	}                                    

	private void cbShowIdArbresItemStateChanged(ItemEvent evt) {                                                
		// Tree ids are drawn on the map only while the box is ticked.
		pnlCrownMap.setShowTreeIds(evt.getStateChange() == ItemEvent.SELECTED);
	}                                               

	/**
	 * Snaps the tolerance to a whole number of crown map cells.
	 */
	private void spnAlignementToleranceStateChanged(ChangeEvent evt) {                                                    
		// Returns during its own write-back and while no crown map exists.
		if(!enableAlignementToleranceSpinnerListener || crownMap==null) {
			return;
		}
		
    	SpinnerModel numberModel = spnAlignementTolerance.getModel();
    
    	if(numberModel instanceof SpinnerNumberModel) {
    		Number value=((SpinnerNumberModel)numberModel).getNumber();
    		
    		// Metres are rounded to the nearest whole number of cells. With 0.5 m cells, 1.3 m
    		// gives 2.6, which rounds to 3 cells; the map gets 3 and the spinner is reset to 1.5
    		// m. Math.round on a double returns a long, boxed here as a Long.
    		Number cells=Math.round(value.doubleValue()/crownMap.getCellDimension());
    		
    		pnlCrownMap.setAlignementTolerance(cells.intValue());
    		
    		// The write-back fires stateChanged again synchronously; the cleared flag makes that
    		// nested call return at the guard.
    		enableAlignementToleranceSpinnerListener=false;
    		numberModel.setValue(cells.doubleValue()*crownMap.getCellDimension());
    		enableAlignementToleranceSpinnerListener=true;
    	}
	}                                                   


}
