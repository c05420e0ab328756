/*
 * Configures a size-class spatial picker filter by wrapping an inner picker panel and exposing
 * that panel's parameters, validation and picked tree ids. The constructor builds the inner panel,
 * then hands it the filter's referent cast to PickerStand; if that cast fails, a message dialog is
 * shown and the inner panel receives no data. checksAreOk, getIds and getParameters delegate to
 * the inner panel. getPilot supplies a toolbar whose help button routes back through
 * actionPerformed.
 */
package alvivia.extension.intervener.simcpintervener.gui;

import alvivia.commongui.util.Helper;
import alvivia.commongui.util.Tools;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.extension.intervener.simcpintervener.picker.PickerStand;
import alvivia.extension.intervener.simcpintervener.picker.PickerTree;
import alvivia.extension.intervener.simcpintervener.picker.SimcpTreePicker;
import alvivia.lib.simcp.filter.FilterSizeClassSpatialPicker;
import alvivia.util.Pilotable;
import alvivia.util.configurable.Configurable;
import alvivia.util.configurable.ConfigurationPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

import jeeb.lib.util.IconLoader;
import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.Translator;

import simcop.model.SimcopScene;

/**
 * Configuration panel of the size class spatial picker filter.
 */
public class FilterSizeClassSpatialPickerConfigPanel extends ConfigurationPanel
        implements Pilotable, ActionListener {

    private static final int BUTTON_SIZE = 23;
    public static final String VALUES_SEPARATOR = ";";
    private FilterSizeClassSpatialPicker filter;
    private JButton helpButton;
    private NumberFormat formater;
    private SizeClassSpatialPickerConfigPanel sizeClassSpatialPickerConfigPanel;

    public FilterSizeClassSpatialPickerConfigPanel(Configurable configurable) {
        super(configurable);

        // Throws ClassCastException if the configurable is not this filter type; every later call
        // relies on this field.
        filter = (FilterSizeClassSpatialPicker) configurable;

        setLayout(new BorderLayout());

        // English locale with no grouping and no fraction digits: 1234.6 formats as "1235" rather
        // than "1,234.6".
        this.formater = NumberFormat.getInstance(Locale.ENGLISH);
        formater.setGroupingUsed(false);
        formater.setMaximumFractionDigits(0);
        initComponents();
        // initComponents must already have run so the inner panel exists; a null referent passes
        // the cast and reaches setData as null.
        try {
            this.sizeClassSpatialPickerConfigPanel.setData((PickerStand) filter.getReferent());
        } catch (ClassCastException ex) {
            MessageDialog.print(this, "FVolumeClassDistanceSelectorConfigPanel is not a SimcpScene", new Icon[0]);
        }


    }

    @Override
    public boolean checksAreOk() {
        return sizeClassSpatialPickerConfigPanel.getAndCheckValues();
    }

    @Override
    public JComponent getPilot() {
        ImageIcon icon = IconLoader.getIcon("help_16.png");
        // A new button is created on each call and replaces the field, so actionPerformed reacts
        // only to the most recently built one.
        helpButton = new JButton(icon);
        Tools.setSizeExactly(helpButton, BUTTON_SIZE, BUTTON_SIZE);
        helpButton.setToolTipText(Translator.swap("Shared.help"));
        helpButton.addActionListener(this);

        JToolBar toolbar = new JToolBar();
        toolbar.add(helpButton);
        toolbar.setVisible(true);
        return toolbar;
    }

    public Collection getIds() throws Exception {
        ArrayList<Integer> ids = new ArrayList<>();
        // Returns an empty list unless the referent is present, the inner panel's values pass
        // their checks, and the referent is a SimcopScene; the checks run before any result is
        // read.
        if (filter.getReferent() != null && checksAreOk() && (filter.getReferent() instanceof SimcopScene)) {
            SimcpTreePicker.SimcpTreePickerResults result = sizeClassSpatialPickerConfigPanel.getResult().get();
            if (result != null)
                for(PickerTree t : result.trees)
                    ids.add(t.getId());
        }
        return ids;
    }

    public SizeClassSpatialIntervenerParameters getParameters() {
        return sizeClassSpatialPickerConfigPanel.getParameters();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(helpButton)) {
            Helper.helpFor(this);
        }
    }

    private void initComponents() {

        sizeClassSpatialPickerConfigPanel = new SizeClassSpatialPickerConfigPanel();

        // Replaces the BorderLayout set in the constructor, so the inner panel is laid out
        // left-aligned in a flow.
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(sizeClassSpatialPickerConfigPanel);
    }

}
