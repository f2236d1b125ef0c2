/*
 * Input page for one chiller's IPLV and cost, each set through a TickSeekBar. The chiller is
 * chosen by pageNumber - 1, so page 1 edits chiller 0 and page 2 edits chiller 1. The host must
 * implement OnInfoFragmentValueUpdateListener (checked in the parent) and ROISheet.ROIDataSource.
 * onCreateView sets each bar's minimum and maximum from the ROISheet and tags the bars for the
 * parent's listeners. onResume and onDataUpdate load the chiller's current values onto them.
 * Tapping an info view opens a PrecisionInputFragment for that value. Both labels switch between
 * unit strings depending on whether the sheet is a ROISheetImperial.
 */
package com.obronex.appinnovators.energysaver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obronex.appinnovators.energysaver.MainActivity;
import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.data.Chiller;
import com.obronex.appinnovators.energysaver.data.ROISheet;
import com.obronex.appinnovators.energysaver.data.ROISheetImperial;
import com.obronex.appinnovators.energysaver.ui.DataUpdateListener;
import com.obronex.appinnovators.energysaver.ui.TickSeekBar;

import java.util.ArrayList;

/**
 * Fragment with information displayed after inserting Chiller data.
 */

public class ChillerInfoFragment extends BaseInfoFragment
        implements DataUpdateListener, View.OnClickListener {
    private static final String ARG_IPLV_KEY = "param_iplv";
    private static final String ARG_COST_KEY = "param_cost";

    /**
     * Set in onAttach and cleared in onDetach. All range and chiller reads go through it.
     */
    private ROISheet.ROIDataSource mDataSource; /* Data Source Activity. */

    private TextView mIPLVLabel;
    private TextView mCostLabel;
    private TickSeekBar mSeekBarIPLV;
    private TickSeekBar mSeekBarCost;

    public interface ChillerInfoFragmentDataSource {
        Chiller getChillerInfo(int index);
    }

    public ChillerInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The page number is the only argument. The chiller index is derived from it as pageNumber - 1
     * wherever it is needed.
     */
    public static ChillerInfoFragment newInstance(int pageNumber) {
        ChillerInfoFragment fragment = new ChillerInfoFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_FRAGMENT_NUMBER_KEY, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after the parent has checked for OnInfoFragmentValueUpdateListener, so the host
        // must provide both interfaces.
        if (context instanceof ROISheet.ROIDataSource) {
            mDataSource = (ROISheet.ROIDataSource) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ROISheet.ROIDataSource");
        }
        // Registered so onDataUpdate runs when shared data changes. onDetach removes it.
        if (context instanceof MainActivity) {
            ((MainActivity) context).addDataUpdateListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ROISheet roi = mDataSource.getROIInfo();
        /* Inflate the layout for this fragment */
        View view = inflater.inflate(R.layout.fragment_chiller_info, container, false);

        mSeekBarIPLV = (TickSeekBar) view.findViewById(R.id.seekbar_iplv);
        mSeekBarCost = (TickSeekBar) view.findViewById(R.id.seekbar_cost);
        // Unlike the baseline bars, these bars get a minimum as well as a maximum from the sheet.
        mSeekBarIPLV.setMin(roi.getChillerIplvMin());
        mSeekBarIPLV.setMax(roi.getChillerIplvMax());
        mSeekBarCost.setMin(roi.getChillerCostMin());
        mSeekBarCost.setMax(roi.getChillerCostMax());

        // The type tag identifies the value for onBaseValueUpdate. The info tag gives
        // positionInfoView the view whose R.id.value text it fills.
        mSeekBarIPLV.setTag(R.id.seekbar_type_tag_key, VALUE_TYPE.IPLV);
        mSeekBarCost.setTag(R.id.seekbar_type_tag_key, VALUE_TYPE.COST);
        mSeekBarIPLV.setTag(R.id.seekbar_info_tag_key, view.findViewById(R.id.iplv_info));
        mSeekBarCost.setTag(R.id.seekbar_info_tag_key, view.findViewById(R.id.cost_info));

        // The parent iterates this list in onViewStateRestored to register itself for redraw
        // callbacks.
        mSeekbars = new ArrayList<>();
        mSeekbars.add(mSeekBarIPLV);
        mSeekbars.add(mSeekBarCost);

        mIPLVLabel = (TextView) view.findViewById(R.id.iplv_label);
        // Imperial sheets show IPLV in kW/ton and cost per TR; any other sheet shows IPLV as COP
        // and cost per kWr.
        mIPLVLabel.setText(roi instanceof ROISheetImperial
                ? R.string.chiller_iplv_kwton : R.string.chiller_iplv_cop);
        mCostLabel = (TextView) view.findViewById(R.id.cost_label);
        mCostLabel.setText(roi instanceof ROISheetImperial
                ? R.string.chiller_cost_tr : R.string.chiller_cost_kwr);
        /* Labels for the PrecisionInputFragment */
        view.findViewById(R.id.iplv_info).setTag(R.id.label_type_tag_key, VALUE_TYPE.IPLV);
        view.findViewById(R.id.cost_info).setTag(R.id.label_type_tag_key, VALUE_TYPE.COST);

        // onClick relies on the label_type tags set just above.
        view.findViewById(R.id.iplv_info).setOnClickListener(this);
        view.findViewById(R.id.cost_info).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        /* Page Number - 1 for indexes */
        mSeekBarIPLV.setAdjustedProgress(
                mDataSource.getROIInfo().getChillers().get(pageNumber - 1)
                        .getIPLVBaseValue()
        );
        // The value is loaded before the change listener is attached below.
        mSeekBarCost.setAdjustedProgress(
                mDataSource.getROIInfo().getChillers().get(pageNumber - 1).getCost()
        );

        // Once attached, any progress change writes back to the chiller through the parent's
        // onProgressChanged.
        mSeekBarIPLV.setOnSeekBarChangeListener(this);
        mSeekBarCost.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDataSource = null;
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).removeDataUpdateListener(this);
        }
    }

    @Override
    public void onDataUpdate() {
        /* Set data only if the fragment view has been inflated */
        if (getView() != null) {
            // Detached because the parent reports every change, so range changes here could
            // otherwise send values back to the model.
            mSeekBarIPLV.setOnSeekBarChangeListener(null);
            mSeekBarCost.setOnSeekBarChangeListener(null);
            mSeekBarIPLV.setMin(mDataSource.getROIInfo().getChillerIplvMin());
            mSeekBarIPLV.setMax(mDataSource.getROIInfo().getChillerIplvMax());
            mSeekBarCost.setMin(mDataSource.getROIInfo().getChillerCostMin());
            mSeekBarCost.setMax(mDataSource.getROIInfo().getChillerCostMax());
            // Reattached before the values are set, so the reloads below go through the listener.
            mSeekBarIPLV.setOnSeekBarChangeListener(this);
            mSeekBarCost.setOnSeekBarChangeListener(this);

            mSeekBarIPLV.setAdjustedProgress(
                    mDataSource.getROIInfo().getChillers().get(pageNumber - 1)
                            .getIPLVBaseValue()
            );
            mSeekBarCost.setAdjustedProgress(
                    mDataSource.getROIInfo().getChillers().get(pageNumber - 1)
                            .getCost()
            );
            // Rechecked on each update, so the labels follow the kind of sheet getROIInfo returns
            // now.
            mIPLVLabel.setText(mDataSource.getROIInfo() instanceof ROISheetImperial
                    ? R.string.chiller_iplv_kwton : R.string.chiller_iplv_cop);
            mCostLabel.setText(mDataSource.getROIInfo() instanceof ROISheetImperial
                    ? R.string.chiller_cost_tr : R.string.chiller_cost_kwr);
        }
    }

    @Override
    public void onClick(View view) {
        /* For the Precision Input Fragment */
        String objName = "chillerPrecisionInput";
        // Read from the tag set on the info view in onCreateView.
        VALUE_TYPE key = (VALUE_TYPE) view.getTag(R.id.label_type_tag_key);

        // Stays 0 if the type matches neither case.
        int label = 0;
        switch (key) {
            case IPLV:
                label = mDataSource.getROIInfo() instanceof ROISheetImperial
                        ? R.string.chiller_iplv_kwton : R.string.chiller_iplv_cop;
                break;
            case COST:
                label = mDataSource.getROIInfo() instanceof ROISheetImperial
                        ? R.string.chiller_cost_tr : R.string.chiller_cost_kwr;
                break;
            default:
                break;
        }
        // Passes the zero-based chiller index rather than the page number, matching what the
        // parent sends for chiller pages.
        PrecisionInputFragment.newInstance(label, key, pageNumber - 1)
                .show(getActivity().getSupportFragmentManager(), objName);
    }
}
