/*
 * Displays a return-on-investment comparison of two chillers. onAttach takes the data source from
 * the host activity, onCreateView caches the three unit label views, and onResume calls
 * updateOutput so the figures are refreshed each time the page becomes visible. updateOutput reads
 * the current ROISheet and fills the result fields and unit labels.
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
import com.obronex.appinnovators.energysaver.data.ROISheetImperial;
import com.obronex.appinnovators.energysaver.utils.Utils;

/**
 * Fragment embedded in the Pager Fragment that displays the ROI output
 */
public class ROIFragment extends BaseOutputFragment{

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private ROISheet.ROIDataSource mDataSource;
    private TextView capacityLabel;
    private TextView IPLVLabel;
    private TextView costLabel;

    /**
     * The framework recreates fragments through this constructor, so setup data must travel in the
     * arguments bundle.
     */
    public ROIFragment() {
        // Required empty public constructor
    }

    /**
     * Title and page number go into the arguments so they are restored when the fragment is
     * recreated.
     */
    public static ROIFragment newInstance(String page, int pageNumber) {
        ROIFragment fragment = new ROIFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_KEY, page);
        args.putInt(PAGE_FRAGMENT_NUMBER_KEY, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context){  //when the fragment is attached to an activity
        super.onAttach(context);
        // The host activity must supply the ROI data; any other host fails fast with a
        // RuntimeException.
        if(context instanceof ROISheet.ROIDataSource){
            mDataSource = (ROISheet.ROIDataSource) context;
        }else{
            throw new RuntimeException(context.toString()
                    + " must implement ROISheet.ROIDataSource");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_results, container, false);
        // These label views are cached because updateOutput changes their text according to the
        // unit system.
        capacityLabel = (TextView) v.findViewById(R.id.capacity_label);
        IPLVLabel = (TextView) v.findViewById(R.id.iplv_label);
        costLabel = (TextView) v.findViewById(R.id.cost_label);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up inputs that changed while this page was off screen.
        updateOutput();
    }

    @Override
    public void onDetach(){ //when the fragment is detached from the activity
        super.onDetach();
        // Clearing the reference stops the fragment from holding the detached activity.
        mDataSource = null;
    }

    @Override
    public void updateOutput(){

        // There is no view before onCreateView or after it is destroyed, so the update is skipped
        // then.
        if(getView() != null){
            // Chiller 0 fills the "a" column and chiller 1 the "b" column, so the list needs at
            // least two entries or get(1) throws. Both capacity fields show the baseline size.
            // Operating costs and savings are rounded to whole values before currency formatting,
            // and savings are computed as chiller 0 against chiller 1.
            ROISheet roi = mDataSource.getROIInfo();
            ((TextView)getView().findViewById(R.id.kwr_a))
                    .setText(String.valueOf(roi.getBaseline().getSize()));
            ((TextView)getView().findViewById(R.id.kwr_b))
                    .setText(String.valueOf(roi.getBaseline().getSize()));
            //TODO: This makes the assumption that the first chiller is for baseline and 2nd for challenger
            // is this valid?
            ((TextView)getView().findViewById(R.id.plv_kw_kwr_a))
                    .setText(String.valueOf(roi.getChillers().get(0).getIPLV()));
            ((TextView)getView().findViewById(R.id.plv_kw_kwr_b))
                    .setText(String.valueOf(roi.getChillers().get(1).getIPLV()));
            ((TextView)getView().findViewById(R.id.cost_per_kwr_a))
                    .setText(Utils.formatAsCurrency(roi.getChillers().get(0).getCost()));
            ((TextView)getView().findViewById(R.id.cost_per_kwr_b))
                    .setText(Utils.formatAsCurrency(roi.getChillers().get(1).getCost()));
            ((TextView)getView().findViewById(R.id.capex_a))
                    .setText(Utils.formatAsCurrency(roi.getChillerCapex(0)));
            ((TextView)getView().findViewById(R.id.capex_b))
                    .setText(Utils.formatAsCurrency(roi.getChillerCapex(1)));
            ((TextView)getView().findViewById(R.id.operating_cost_a))
                    .setText(Utils.formatAsCurrency(Math.round(roi.getChillerAnnualOperatingCost(0))));
            ((TextView)getView().findViewById(R.id.operating_cost_b))
                    .setText(Utils.formatAsCurrency(Math.round(roi.getChillerAnnualOperatingCost(1))));
            ((TextView)getView().findViewById(R.id.savings))
                    .setText(Utils.formatAsCurrency(Math.round(roi.getSavingsPerYear(0,1))));
            // Imperial strings are used only when the sheet is a ROISheetImperial; any other sheet
            // gets the metric strings.
            capacityLabel.setText(
                    (mDataSource.getROIInfo() instanceof ROISheetImperial) ?
                            R.string.capacity_result_imp : R.string.capacity_result_met);
            IPLVLabel.setText(
                    (mDataSource.getROIInfo() instanceof ROISheetImperial) ?
                            R.string.iplv_result_imp : R.string.iplv_result_met);
            costLabel.setText(
                    (mDataSource.getROIInfo() instanceof ROISheetImperial) ?
                            R.string.cost_result_imp : R.string.cost_result_met);
        }
    }
}
