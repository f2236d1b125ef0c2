/*
 * Hosts the input and output pagers of the ROI calculator and owns the one ROISheet they read and
 * edit. Input fragments report edits through onValueUpdate or onBaseValueUpdate, which change the
 * baseline or a chiller, refresh each chiller's graph line from the sheet and then notify the
 * registered DataUpdateListeners. Fragments read the sheet, baseline, chillers and lines through
 * the data-source methods, and register or unregister themselves as listeners. Switching units
 * replaces the sheet with a converted copy, and the export and about screens are started from
 * here. SAVE_MODE decides when the default sheet is rebuilt.
 */
package com.obronex.appinnovators.energysaver;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obronex.appinnovators.energysaver.data.Baseline;
import com.obronex.appinnovators.energysaver.data.Chiller;
import com.obronex.appinnovators.energysaver.data.FragmentAdapter;
import com.obronex.appinnovators.energysaver.data.InfoFragmentAdapter;
import com.obronex.appinnovators.energysaver.data.ROISheet;
import com.obronex.appinnovators.energysaver.data.ROISheetImperial;
import com.obronex.appinnovators.energysaver.data.ROISheetMetric;
import com.obronex.appinnovators.energysaver.fragments.BaseInfoFragment;
import com.obronex.appinnovators.energysaver.fragments.BaseOutputFragment;
import com.obronex.appinnovators.energysaver.fragments.BaselineInfoFragment;
import com.obronex.appinnovators.energysaver.fragments.ChillerInfoFragment;
import com.obronex.appinnovators.energysaver.fragments.GraphFragment;
import com.obronex.appinnovators.energysaver.fragments.InfoFragment;
import com.obronex.appinnovators.energysaver.fragments.InputPagerFragment;
import com.obronex.appinnovators.energysaver.fragments.MenuFragment;
import com.obronex.appinnovators.energysaver.fragments.OutputPagerFragment;
import com.obronex.appinnovators.energysaver.fragments.ROIFragment;
import com.obronex.appinnovators.energysaver.ui.ChillerGraphLine;
import com.obronex.appinnovators.energysaver.ui.ChillerGraphView;
import com.obronex.appinnovators.energysaver.ui.DataUpdateListener;
import com.obronex.appinnovators.energysaver.ui.ToggleableViewPager;
import com.obronex.appinnovators.energysaver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements InfoFragment.OnInfoFragmentValueUpdateListener, ChillerInfoFragment.ChillerInfoFragmentDataSource, BaselineInfoFragment.BaselineInfoFragmentDataSource, ChillerGraphView.ChillerGraphViewDataSource, ROISheet.ROIDataSource, View.OnClickListener, MenuFragment.MenuListener {

    /**
     * Chooses when initData replaces the sheet with defaults. RESET_ON_LAUNCH_ONLY restores the
     * saved sheet after recreation, RESET_ON_RECREATE rebuilds it in every onCreate, and
     * ALWAYS_RESET rebuilds it in every onResume.
     */
    enum SAVE_MODE {
        RESET_ON_LAUNCH_ONLY,
        RESET_ON_RECREATE,
        ALWAYS_RESET
    }

    private static final String ROI_DATA_TAG = "roi_data_tag";
    private static final String GRAPH_FRAG_TAG = "graph_view_tag";
    protected GraphFragment graphFragment;
    protected ArrayList<ChillerInfoFragment> chillerInfoFragments;
    protected BaselineInfoFragment baselineInfoFragment;
    protected ROIFragment roiFragment;

    protected List<ChillerGraphLine> graphLines;
    /**
     * Filled by addDataUpdateListener; listeners are notified in the order they were added.
     */
    private List<DataUpdateListener> dataUpdateListeners = new ArrayList<>();
    /**
     * With this default, every onCreate starts from the default sheet, and the copy stored by
     * onSaveInstanceState is not read back.
     */
    protected SAVE_MODE savemode = SAVE_MODE.RESET_ON_RECREATE;

    private ROISheet mROIData;

    private ToggleableViewPager mInfoViewPager;
    private InfoFragmentAdapter mInfoFragmentAdapter;
    private FragmentAdapter mOutputFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lay the content out behind the system bars
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_main);

        findViewById(R.id.button_export).setOnClickListener(this);
        findViewById(R.id.button_switch_units).setOnClickListener(this);

        // In this mode mROIData and graphLines are rebuilt before anything else in onCreate can
        // use them.
        if (savemode == SAVE_MODE.RESET_ON_RECREATE) {
            initData();
        }

        // Pager fragments are added only on a fresh start. After recreation the fragment manager
        // restores them itself, and adding them again would create duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.input_pager, InputPagerFragment.newInstance(null, 0, 2))
                    .add(R.id.output_pager, OutputPagerFragment.newInstance(null, 0, 2))
                    .commit();
            if (savemode == SAVE_MODE.RESET_ON_LAUNCH_ONLY) {
                // Create the default ROISheet
                initData();
            }
        } else {
            if (savemode == SAVE_MODE.RESET_ON_LAUNCH_ONLY) {
                // Reads back the sheet written by onSaveInstanceState. The graph lines are not
                // saved, so setupLines rebuilds them from it.
                mROIData = savedInstanceState.getParcelable(ROI_DATA_TAG);
                setupLines();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // In this mode every return to the foreground discards the user's edits.
        if (savemode == SAVE_MODE.ALWAYS_RESET) {
            initData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under ROI_DATA_TAG; only the RESET_ON_LAUNCH_ONLY branch of onCreate reads it
        // back.
        outState.putParcelable(ROI_DATA_TAG, mROIData);

        super.onSaveInstanceState(outState);
    }

    private void initData() {
        // Default ROISheet with a baseline and two chillers
        Baseline baseline = new Baseline(getString(R.string.baseline), 298, 3840, 0.14);
        List<Chiller> chillers = new ArrayList<>();
        chillers.add(new Chiller(getString(R.string.chiller) + " A", 0.50, 245));
        chillers.add(new Chiller(getString(R.string.chiller) + " B", 0.38, 315));
        // Defaults start in imperial units. setupLines follows so that graphLines matches the new
        // sheet's chillers.
        mROIData = new ROISheetImperial(baseline, chillers);
        setupLines();
    }

    /**
     * Replaces graphLines with a new list, so a view still holding the earlier list keeps those
     * lines until it calls getLineData again.
     */
    public void setupLines() {
        Paint aLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        aLine.setColor(ContextCompat.getColor(this, R.color.graph_line_a));
        aLine.setStrokeCap(Paint.Cap.ROUND);
        aLine.setStyle(Paint.Style.FILL);

        Paint bLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        bLine.setColor(ContextCompat.getColor(this, R.color.graph_line_b));
        bLine.setStrokeCap(Paint.Cap.ROUND);
        bLine.setStyle(Paint.Style.FILL);

        List<Paint> paints = new ArrayList<>();
        paints.add(aLine);
        paints.add(bLine);

        graphLines = new ArrayList<>();

        // Line i pairs chiller i's name, capital cost and annual operating cost with paint i: the
        // first chiller uses graph_line_a's color and the second uses graph_line_b's.
        for (int i = 0; i < mROIData.getChillers().size(); i++) {
            String lineTitle = mROIData.getChillers().get(i).getName();
            graphLines.add(new ChillerGraphLine(lineTitle, mROIData.getChillerCapex(i), mROIData.getChillerAnnualOperatingCost(i), 10L, paints.get(i)));
        }
    }

    @Override
    public void onValueUpdate(InfoFragment.VALUE_TYPE type, int item_number, String value) {
        int valueInt;
        double valueDouble;

        // Text that is no number, such as an emptied field, leaves the sheet as it is. Parsed
        // values are clamped to the sheet's bounds.
        try {
            Double.valueOf(value);
        } catch (NumberFormatException e) {
            return;
        }
        switch (type) {
            case HOURS:
                valueInt = Integer.valueOf(value);

                Baseline b = mROIData.getBaseline();

                // Hours are kept within 0 to getBaselineHoursMax(); with a maximum of 5000, an
                // input of 9000 is stored as 5000.
                if (valueInt < 0)
                    valueInt = 0;
                else if (valueInt > mROIData.getBaselineHoursMax())
                    valueInt = mROIData.getBaselineHoursMax();

                b.setHours(valueInt);

                break;
            case RATE:
                valueDouble = Double.valueOf(value);

                b = mROIData.getBaseline();

                // getBaselineRateMax is divided by 100 before the comparison, so a value of 50
                // caps the rate at 0.5, and a negative rate becomes 0.
                if (valueDouble < 0)
                    valueDouble = 0;
                else if (valueDouble > ((float) mROIData.getBaselineRateMax() / 100))
                    valueDouble = (float) mROIData.getBaselineRateMax() / 100;

                b.setRate(valueDouble);

                break;
            case SIZE:
                valueInt = Integer.valueOf(value);

                b = mROIData.getBaseline();

                if (valueInt < 0)
                    valueInt = 0;
                else if (valueInt > mROIData.getBaselineSizeMax())
                    valueInt = mROIData.getBaselineSizeMax();

                b.setSize(valueInt);

                break;
            case IPLV:
                valueDouble = Double.valueOf(value);
                // item_number selects the chiller by its position in the sheet.
                Chiller c = mROIData.getChillers().get(item_number);

                // IPLV is kept between getChillerIplvMin()/100 and getChillerIplvMax()/100. With
                // bounds of 30 and 90, 0.2 becomes about 0.3 and 1.2 becomes about 0.9; the float
                // cast leaves small rounding residue.
                if (valueDouble < ((float) mROIData.getChillerIplvMin() / 100))
                    valueDouble = (float) mROIData.getChillerIplvMin() / 100;
                else if (valueDouble > ((float) mROIData.getChillerIplvMax() / 100))
                    valueDouble = (float) mROIData.getChillerIplvMax() / 100;

                c.setIPLV(valueDouble);
                break;
            case COST:
                valueInt = Integer.valueOf(value);
                c = mROIData.getChillers().get(item_number);

                // Enforce bounds for cost
                if (valueInt < mROIData.getChillerCostMin())
                    valueInt = mROIData.getChillerCostMin();
                else if (valueInt > mROIData.getChillerCostMax())
                    valueInt = mROIData.getChillerCostMax();

                c.setCost(valueInt);
                break;
        }

        // Each chiller's line takes the sheet's recomputed capex and annual operating cost, so the
        // graph follows whichever field changed. graphLines must hold at least one line per
        // chiller.
        for (int i = 0; i < mROIData.getChillers().size(); i++) {
            ChillerGraphLine line = graphLines.get(i);
            line.setBaseCost(mROIData.getChillerCapex(i));
            line.setAnnualCost(mROIData.getChillerAnnualOperatingCost(i));
        }

        // Output fragments are told as well: a value within the slider's step moves no slider, so
        // no progress change passes it on to them.
        for (DataUpdateListener listener : dataUpdateListeners) {
            listener.onDataUpdate();
        }
    }

    @Override
    public void onBaseValueUpdate(InfoFragment.VALUE_TYPE type, int item_index, int value) {
        switch (type) {

            case HOURS:
                mROIData.getBaseline().setHours(value);
                break;
            case RATE:
                mROIData.getBaseline().setRate(value);
                break;
            case SIZE:
                mROIData.getBaseline().setSize(value);
                break;
            case IPLV:
                mROIData.getChillers().get(item_index).setIPLV(value);
                break;
            case COST:
                mROIData.getChillers().get(item_index).setCost(value);
                break;
        }

        for (int i = 0; i < mROIData.getChillers().size(); i++) {
            ChillerGraphLine line = graphLines.get(i);
            line.setBaseCost(mROIData.getChillerCapex(i));
            line.setAnnualCost(mROIData.getChillerAnnualOperatingCost(i));
        }

        // Only BaseOutputFragment listeners are told, so input fragments are not refreshed by this
        // path, unlike onValueUpdate, which tells every listener.
        for (DataUpdateListener listener : dataUpdateListeners) {
            if (listener instanceof BaseOutputFragment)
                listener.onDataUpdate();
        }

    }

    @Override
    public String getDisplayValueForType(InfoFragment.VALUE_TYPE type, int item_index) {

        switch (type) {
            case HOURS:
                return String.valueOf(mROIData.getBaseline().getHours());
            case RATE:
                return Utils.formatAsCurrency(mROIData.getBaseline().getRate());
            case SIZE:
                return String.valueOf(mROIData.getBaseline().getSize());
            case IPLV:
                return String.valueOf(Utils.roundToDecimals(mROIData.getChillers().get(item_index).getIPLV(), 2));
            case COST:
                return Utils.formatAsCurrency(mROIData.getChillers().get(item_index).getCost());
        }

        // Reached only for a VALUE_TYPE constant that has no case above.
        return null;
    }

    @Override
    public Chiller getChillerInfo(int index) {
        return mROIData.getChillers().get(index);
    }

    @Override
    public Baseline getBaselineInfo() {
        return mROIData.getBaseline();
    }

    @Override
    public List<ChillerGraphLine> getLineData() {
        return graphLines;
    }

    @Override
    public ROISheet getROIInfo() {
        return mROIData;
    }

    public void addDataUpdateListener(DataUpdateListener listener) {
        // A listener added twice is notified twice, and each remove call drops only one entry.
        dataUpdateListeners.add(listener);
    }

    public void removeDataUpdateListener(DataUpdateListener listener) {
        dataUpdateListeners.remove(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_export:
                // Shows the menu as a dialog fragment tagged menu_fragment.
                MenuFragment.newInstance().show(getSupportFragmentManager(), "menu_fragment");
                break;
            case R.id.button_switch_units:
                // Replaces the sheet with a copy converted to the other unit system; the cast
                // works as long as every sheet is either ROISheetImperial or ROISheetMetric. Only
                // input fragments are told, and graphLines is left as it is.
                mROIData = mROIData instanceof ROISheetImperial ? new ROISheetMetric((ROISheetImperial) mROIData) : new ROISheetImperial((ROISheetMetric) mROIData);

                for (DataUpdateListener listener : dataUpdateListeners) {
                    if (listener instanceof BaseInfoFragment)
                        listener.onDataUpdate();
                }

                break;
        }
    }

    @Override
    public void onUnitsChange() {
        // Does the same conversion and notification as the units button.
        mROIData = mROIData instanceof ROISheetImperial ? new ROISheetMetric((ROISheetImperial) mROIData) : new ROISheetImperial((ROISheetMetric) mROIData);

        for (DataUpdateListener listener : dataUpdateListeners) {
            if (listener instanceof BaseInfoFragment)
                listener.onDataUpdate();
        }
    }

    @Override
    public void onPresentExport() {
        Intent intent = new Intent(this, ExportActivity.class);
        // The sheet is sent as a Parcelable extra, and ExportActivity reads it back under
        // EXPORT_ROI_PARAM as a separate copy.
        intent.putExtra(ExportActivity.EXPORT_ROI_PARAM, mROIData);
        startActivity(intent);
    }

    @Override
    public void onPresentAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

}
