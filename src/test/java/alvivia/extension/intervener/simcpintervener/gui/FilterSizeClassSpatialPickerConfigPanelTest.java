package alvivia.extension.intervener.simcpintervener.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alvivia.extension.intervener.simcpintervener.picker.TestStand;
import alvivia.lib.simcp.filter.FilterSizeClassSpatialPicker;

import org.junit.jupiter.api.Test;

class FilterSizeClassSpatialPickerConfigPanelTest {

    @Test
    void handsTheParametersOfAStandToTheFilterAndRefusesAnotherReferent() throws Exception {
        TestStand stand = TestStand.random(100, 10000);
        FilterSizeClassSpatialPicker filter = new FilterSizeClassSpatialPicker(stand);
        FilterSizeClassSpatialPickerConfigPanel panel = new FilterSizeClassSpatialPickerConfigPanel(filter);
        assertTrue(panel.checksAreOk());
        filter.configure(panel);
        assertSame(stand, filter.getParameters().scene);
        // only a SimcopScene gives ids
        assertTrue(panel.getIds().isEmpty());

        FilterSizeClassSpatialPickerConfigPanel refused = new FilterSizeClassSpatialPickerConfigPanel(new FilterSizeClassSpatialPicker("not a stand"));
        assertFalse(refused.checksAreOk());
    }
}
