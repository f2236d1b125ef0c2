/*
 * Result page that shows the electricity, CO2, vehicle and tree figures computed by the current
 * ROISheet. The figures are refreshed on every resume and on each data update, which the parent
 * forwards to updateOutput once registered with MainActivity. The host must implement
 * ROISheet.ROIDataSource. The layout holds only the text views, which updateOutput fills in each
 * time.
 */
package com.obronex.appinnovators.energysaver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.data.ROISheet;
import com.obronex.appinnovators.energysaver.utils.Utils;

/**
 * ROI Emissions fragment.
 */

public class EmissionsFragment extends BaseOutputFragment {

    /**
     * Set in onAttach and cleared in onDetach. updateOutput reads it only while a view exists.
     */
    private ROISheet.ROIDataSource mDataSource;

    public EmissionsFragment() {
        // Required empty public constructor
    }

    /**
     * The title and page number go into the arguments. The parent reads the title back in
     * onCreate.
     */
    public static EmissionsFragment newInstance(String title, int pageNumber) {
        EmissionsFragment fragment = new EmissionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_KEY, title);
        args.putInt(PAGE_FRAGMENT_NUMBER_KEY, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after the parent's onAttach, which may already have registered this fragment for
        // data updates.
        if (context instanceof ROISheet.ROIDataSource) {
            mDataSource = (ROISheet.ROIDataSource) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ROISheet.ROIDataSource");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        /* Inflate the layout for this fragment */
        return inflater.inflate(R.layout.fragment_emissions, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the text on every resume, covering data that changed while the page was not
        // visible.
        updateOutput();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The parent's onDetach has already unregistered this fragment, so no update reaches it
        // after the source is cleared.
        mDataSource = null;
    }

    @Override
    public void updateOutput() {
        // Updates that arrive before the view is inflated, or after it is destroyed, are ignored.
        // The next onResume fills the text in.
        if (getView() != null) {
            // The sheet is read once per update, and each getter gets the same arguments (0, 1).
            // The percentage is formatted directly; the four other figures are rounded to a whole
            // number with Math.round before Utils.formatWithSeparators. For example, 1234.6
            // becomes 1235 and then goes into its units string.
            ROISheet outputs = mDataSource.getROIInfo();
            ((TextView) getView().findViewById(R.id.elec_annam_percent))
                    .setText(Utils.formatAsPercentage(outputs.getElectricityPerAnnamPercentage(0, 1)));
            ((TextView) getView().findViewById(R.id.elec_annam_kwhr))
                    .setText(getString(R.string.units_kwhr,
                            Utils.formatWithSeparators(Math.round(outputs.getElectricityPerAnnamkwhr(0, 1)))));
            ((TextView) getView().findViewById(R.id.co2_emissions))
                    .setText(getString(R.string.units_tons,
                            Utils.formatWithSeparators(Math.round(outputs.getCO2Emissions(0, 1)))));
            ((TextView) getView().findViewById(R.id.vehicles_per_year))
                    .setText(getString(R.string.units_vehicles,
                            Utils.formatWithSeparators(Math.round(outputs.getVehiclesPerYear(0, 1)))));
            ((TextView) getView().findViewById(R.id.trees_planted))
                    .setText(getString(R.string.units_trees,
                            Utils.formatWithSeparators(Math.round(outputs.getTreesPlanted(0, 1)))));
        }
    }
}
