/*
 * Drives the main screen as a user would, through tab buttons, sliders, precision input dialogs
 * and the unit switch, and checks both the sheet the activity holds and the texts on its pages.
 * The screen has two TabbedFragments, input_pager and output_pager, each with child page fragments
 * and a tab_navigation row of buttons; page finds a page's view by its page number. Start.frame
 * runs after each change because the sliders write their values when the window is drawn. The
 * imperial defaults behind the expected numbers are 298 TR, 3840 hours, $0.14 per kWh, and
 * chillers A and B at 0.50 and 0.38 kW/TR costing $245 and $315 per TR.
 */
package com.obronex.appinnovators.energysaver;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.appinnovators.energysaver.data.ROISheetImperial;
import com.obronex.appinnovators.energysaver.data.ROISheetMetric;
import com.obronex.appinnovators.energysaver.fragments.InfoFragment.VALUE_TYPE;
import com.obronex.appinnovators.energysaver.fragments.PageFragment;
import com.obronex.appinnovators.energysaver.fragments.TabbedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The launched main activity, rebuilt before each test.
     */
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        activity = (MainActivity) Start.launch();
    }

    @Test
    public void startShowsInputPagesAndDefaultOutputs() {
        // The input pager has three tab buttons with the first selected, and the output pager has
        // three too.
        assertEquals("Baseline Chiller A Chiller B", tabTexts());
        assertTrue(tabs(R.id.input_pager).getChildAt(0).isSelected());
        assertEquals(3, tabs(R.id.output_pager).getChildCount());
        assertEquals("Capacity (TR)", text(page(R.id.input_pager, 0), R.id.size_label));
        assertEquals("IPLV (kW/TR)", text(page(R.id.input_pager, 1), R.id.iplv_label));
        // values reads the inner value text of each info view, not the label.
        assertEquals("298 3840 $0.14", values(page(R.id.input_pager, 0), R.id.size_info, R.id.hours_info, R.id.rate_info));

        View graph = page(R.id.output_pager, 0);
        // 1.9 is the payback time (93,870 − 73,010) / 11,150.25 = 1.871 years rounded to one
        // decimal.
        assertEquals("1.9", text(graph, R.id.roi_count));
        assertEquals(0f, graph.findViewById(R.id.arrow_indicator).getRotation(), 0f);
        // Capex is 298 × 245 = 73,010 and 298 × 315 = 93,870; savings is 11,150.25 shown as
        // $11,150.
        assertEquals("$73,010 $93,870 $11,150", texts(page(R.id.output_pager, 1), R.id.capex_a, R.id.capex_b, R.id.savings));
        assertEquals("1,466 trees", text(page(R.id.output_pager, 2), R.id.trees_planted));
    }

    @Test
    public void baselineSliderChangesSheetValueAndOutputs() {
        // Operating costs scale with hours: 46,459.39 × 5000 / 3840 ≈ 60,494 for A, savings
        // 11,150.25 × 5000 / 3840 ≈ 14,519, and the payback falls to 20,860 / 14,519 ≈ 1.4 years.
        seekBar(page(R.id.input_pager, 0), R.id.seekbar_hours).setProgress(5000);
        Start.frame(activity);

        assertEquals(5000, activity.getBaselineInfo().getHours());
        assertEquals("298 5000 $0.14", values(page(R.id.input_pager, 0), R.id.size_info, R.id.hours_info, R.id.rate_info));
        assertEquals("1.4", text(page(R.id.output_pager, 0), R.id.roi_count));
        assertEquals(60494, activity.getLineData().get(0).getAnnualCost(), 0.01);
        assertEquals("$60,494 $45,975 $14,519", texts(page(R.id.output_pager, 1), R.id.operating_cost_a, R.id.operating_cost_b, R.id.savings));
        // Trees scale the same way: 1466.3 × 5000 / 3840 ≈ 1,909.
        assertEquals("1,909 trees", text(page(R.id.output_pager, 2), R.id.trees_planted));
    }

    @Test
    public void chillerSliderChangesOnlyThatChiller() {
        // Opens chiller B's page first; the IPLV slider counts hundredths, so progress 45 means
        // 0.45.
        tabs(R.id.input_pager).getChildAt(2).performClick();
        seekBar(page(R.id.input_pager, 2), R.id.seekbar_iplv).setProgress(45);
        seekBar(page(R.id.input_pager, 2), R.id.seekbar_cost).setProgress(300);
        Start.frame(activity);

        assertEquals(0.45, activity.getChillerInfo(1).getIPLV(), 1e-9);
        // Chiller A keeps its 0.50, so a chiller page's sliders write only to their own chiller.
        assertEquals(0.50, activity.getChillerInfo(0).getIPLV(), 1e-9);
        assertEquals("0.45 $300", values(page(R.id.input_pager, 2), R.id.iplv_info, R.id.cost_info));
        assertEquals("0.5 0.45 $245 $300", texts(page(R.id.output_pager, 1), R.id.plv_kw_kwr_a, R.id.plv_kw_kwr_b, R.id.cost_per_kwr_a, R.id.cost_per_kwr_b));
        // B's base cost is 298 × $300 = 89,400, and its operating cost is 35,309.14 × 0.45 / 0.38
        // ≈ 41,813.45, giving a payback of (89,400 − 73,010) / (46,459.39 − 41,813.45) ≈ 3.5
        // years.
        assertEquals(89400, activity.getLineData().get(1).getBaseCost());
        assertEquals(41813.45, activity.getLineData().get(1).getAnnualCost(), 0.01);
        assertEquals("3.5", text(page(R.id.output_pager, 0), R.id.roi_count));
    }

    /**
     * Typing 5000 into the capacity dialog, whose range is 0 to 4000, stores 4000, and the slider,
     * the value text and the results follow: capex 4000 × $245 = $980,000.
     */
    @Test
    public void precisionInputAppliesClampedValueOrCancels() {
        AlertDialog dialog = openPrecisionInput(R.id.size_info);
        assertEquals("Capacity (TR)", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals("0 - 4000", ((TextView) dialog.findViewById(R.id.range_label)).getText().toString());
        EditText field = dialog.findViewById(R.id.precise_value);
        assertEquals("298", field.getText().toString());
        field.setText("5000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.frame(activity);

        assertFalse(dialog.isShowing());
        assertEquals(4000, activity.getBaselineInfo().getSize());
        assertEquals(4000, seekBar(page(R.id.input_pager, 0), R.id.seekbar_size).getProgress());
        assertEquals("4000", values(page(R.id.input_pager, 0), R.id.size_info));
        assertEquals("4000", text(page(R.id.output_pager, 1), R.id.kwr_a));
        assertEquals("$980,000", text(page(R.id.output_pager, 1), R.id.capex_a));

        dialog = openPrecisionInput(R.id.size_info);
        ((EditText) dialog.findViewById(R.id.precise_value)).setText("100");
        // Cancelling discards the typed 100, leaving 4000.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.frame(activity);
        assertFalse(dialog.isShowing());
        assertEquals(4000, activity.getBaselineInfo().getSize());

        // An emptied field leaves the value as it is
        dialog = openPrecisionInput(R.id.size_info);
        ((EditText) dialog.findViewById(R.id.precise_value)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4000, activity.getBaselineInfo().getSize());

        // A value within the slider's step moves no slider, and the outputs follow it all the same
        dialog = openPrecisionInput(R.id.rate_info);
        ((EditText) dialog.findViewById(R.id.precise_value)).setText("0.144");
        // Payback scales inversely with the rate: 1.871 × 0.14 / 0.144 ≈ 1.82, shown as 1.8.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.frame(activity);
        assertEquals(0.144, activity.getBaselineInfo().getRate(), 0);
        assertEquals("1.8", text(page(R.id.output_pager, 0), R.id.roi_count));
    }

    @Test
    public void unitSwitchConvertsSheetAndBack() {
        // After the switch the capacity slider's maximum is the 4000 TR limit in kWr, 14064, and
        // the IPLV slider counts hundredths of COP up to 20.00, so 7.03 sits at 703.
        activity.findViewById(R.id.button_switch_units).performClick();
        Start.frame(activity);

        assertTrue(activity.getROIInfo() instanceof ROISheetMetric);
        View baseline = page(R.id.input_pager, 0);
        assertEquals("Capacity (kWr)", text(baseline, R.id.size_label));
        assertEquals(14064, seekBar(baseline, R.id.seekbar_size).getMax());
        assertEquals("1048", values(baseline, R.id.size_info));
        View chiller = page(R.id.input_pager, 1);
        assertEquals("IPLV (COP) Cost ($/kWr)", texts(chiller, R.id.iplv_label, R.id.cost_label));
        assertEquals(2000, seekBar(chiller, R.id.seekbar_iplv).getMax());
        assertEquals(703, seekBar(chiller, R.id.seekbar_iplv).getProgress());
        View results = page(R.id.output_pager, 1);
        // The cost per kWr shows $245 and $315 per TR converted and rounded to $70 and $90.
        assertEquals("kWr 1048 7.03 $70 $90", texts(results, R.id.capacity_label, R.id.kwr_a, R.id.plv_kw_kwr_a, R.id.cost_per_kwr_a, R.id.cost_per_kwr_b));

        // Switching back must give the exact imperial defaults and the same 1.9 years, so a round
        // trip does not drift.
        activity.findViewById(R.id.button_switch_units).performClick();
        Start.frame(activity);

        assertTrue(activity.getROIInfo() instanceof ROISheetImperial);
        assertEquals("298", values(baseline, R.id.size_info));
        assertEquals("Capacity (TR)", text(baseline, R.id.size_label));
        assertEquals("TR 298 0.5 0.38 $245 $315", texts(results, R.id.capacity_label, R.id.kwr_a, R.id.plv_kw_kwr_a, R.id.plv_kw_kwr_b, R.id.cost_per_kwr_a, R.id.cost_per_kwr_b));
        assertEquals("1.9", text(page(R.id.output_pager, 0), R.id.roi_count));
    }

    @Test
    public void tabButtonsAndSwipesSelectPages() {
        // The ViewPager inside the input TabbedFragment, looked up so its current item can be
        // checked.
        ViewPager input = activity.findViewById(R.id.input_pager).findViewById(R.id.fragment_tabbed_pager);
        tabs(R.id.input_pager).getChildAt(1).performClick();
        Start.frame(activity);
        assertEquals(1, input.getCurrentItem());
        assertEquals("false true false", selection(R.id.input_pager));

        // A fake drag of 200 pixels to the left moves one page forward, and the tab selection
        // follows the swipe as it follows clicks.
        input.beginFakeDrag();
        input.fakeDragBy(-200);
        input.endFakeDrag();
        Start.frame(activity);
        assertEquals(2, input.getCurrentItem());
        assertEquals("false false true", selection(R.id.input_pager));

        ViewPager output = activity.findViewById(R.id.output_pager).findViewById(R.id.fragment_tabbed_pager);
        tabs(R.id.output_pager).getChildAt(1).performClick();
        Start.frame(activity);
        assertEquals(1, output.getCurrentItem());
        assertEquals("false true false", selection(R.id.output_pager));
        TabbedFragment pager = (TabbedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.input_pager);
        // Adding a button for a page already in the pager leaves three buttons, and the output
        // pager's row is not touched.
        pager.addButtonToPaging((PageFragment) pager.getChildFragmentManager().getFragments().get(0));
        assertEquals(3, tabs(R.id.input_pager).getChildCount());
        assertEquals(3, tabs(R.id.output_pager).getChildCount());
    }

    /**
     * onValueUpdate clamps typed text to the sheet's bounds: hours 0 to 8760, rate 0 to 0.6, size
     * from 0, IPLV 0 to 1.5 and cost 0 to 1200; the second argument picks the chiller.
     */
    @Test
    public void typedValuesAreClampedToTheSheetsBounds() {
        activity.onValueUpdate(VALUE_TYPE.HOURS, 0, "-5");
        assertEquals(0, activity.getBaselineInfo().getHours());
        activity.onValueUpdate(VALUE_TYPE.HOURS, 0, "9000");
        assertEquals(8760, activity.getBaselineInfo().getHours());
        activity.onValueUpdate(VALUE_TYPE.RATE, 0, "-1");
        assertEquals(0, activity.getBaselineInfo().getRate(), 0);
        activity.onValueUpdate(VALUE_TYPE.RATE, 0, "0.9");
        assertEquals(0.6, activity.getBaselineInfo().getRate(), 1e-6);
        activity.onValueUpdate(VALUE_TYPE.SIZE, 0, "-1");
        assertEquals(0, activity.getBaselineInfo().getSize());
        activity.onValueUpdate(VALUE_TYPE.IPLV, 1, "2");
        assertEquals(1.5, activity.getChillerInfo(1).getIPLV(), 1e-6);
        activity.onValueUpdate(VALUE_TYPE.IPLV, 1, "-2");
        assertEquals(0, activity.getChillerInfo(1).getIPLV(), 0);
        activity.onValueUpdate(VALUE_TYPE.COST, 0, "1500");
        assertEquals(1200, activity.getChillerInfo(0).getCost());
        activity.onValueUpdate(VALUE_TYPE.COST, 0, "-3");
        assertEquals(0, activity.getChillerInfo(0).getCost());
    }

    /**
     * Clicks an info view on the baseline page, so only size, hours and rate ids apply; the dialog
     * lives in a fragment tagged "baselinePrecisionInput", committed during the frame.
     */
    private AlertDialog openPrecisionInput(int infoId) {
        page(R.id.input_pager, 0).findViewById(infoId).performClick();
        Start.frame(activity);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("baselinePrecisionInput")).getDialog();
    }

    /**
     * Matches each child fragment by getPageNumber rather than by its place in the list, and
     * throws AssertionError when no page has that number.
     */
    private View page(int pagerId, int number) {
        TabbedFragment pager = (TabbedFragment) activity.getSupportFragmentManager().findFragmentById(pagerId);
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            if (((PageFragment) page).getPageNumber() == number) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + number);
    }

    /**
     * The row of tab buttons inside the given pager.
     */
    private ViewGroup tabs(int pagerId) {
        return activity.findViewById(pagerId).findViewById(R.id.tab_navigation);
    }

    /** What each of the pager's tab buttons shows of itself, joined by spaces. */
    private String tabs(int pagerId, Function<View, Object> property) {
        // The space goes before every entry but the first, giving for example "false true false".
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tabs(pagerId).getChildCount(); i++) {
            shown.append(i > 0 ? " " : "").append(property.apply(tabs(pagerId).getChildAt(i)));
        }
        return shown.toString();
    }

    private String tabTexts() {
        return tabs(R.id.input_pager, tab -> ((TextView) tab).getText());
    }

    /**
     * Each button's isSelected, as "true" or "false".
     */
    private String selection(int pagerId) {
        return tabs(pagerId, View::isSelected);
    }

    private static SeekBar seekBar(View page, int id) {
        return page.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with these ids, joined by spaces. */
    private static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() > 0 ? " " : "").append(text(root, id));
        }
        return texts.toString();
    }

    /** The value texts shown in these value views. */
    private static String values(View page, int... infoIds) {
        StringBuilder values = new StringBuilder();
        for (int id : infoIds) {
            // Each id names an info container whose inner R.id.value TextView holds the shown
            // value.
            values.append(values.length() > 0 ? " " : "").append(text(page.findViewById(id), R.id.value));
        }
        return values.toString();
    }
}
