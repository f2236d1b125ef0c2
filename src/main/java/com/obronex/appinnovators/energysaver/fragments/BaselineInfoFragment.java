/*
 * Input page for the baseline figures: size, hours and rate, each set through a TickSeekBar. The
 * host must implement OnInfoFragmentValueUpdateListener (checked in the parent) and
 * ROISheet.ROIDataSource. onCreateView sets each bar's range from the current ROISheet and wires
 * the tags that the parent's listeners read. onResume and onDataUpdate copy the baseline's values
 * back onto the bars. Tapping a value's info view opens a PrecisionInputFragment for typing that
 * value exactly. Size labels switch between the TR and kWr strings depending on whether the sheet
 * is a ROISheetImperial.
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
import com.obronex.appinnovators.energysaver.data.Baseline;
import com.obronex.appinnovators.energysaver.data.ROISheet;
import com.obronex.appinnovators.energysaver.data.ROISheetImperial;
import com.obronex.appinnovators.energysaver.ui.DataUpdateListener;
import com.obronex.appinnovators.energysaver.ui.TickSeekBar;

import java.util.ArrayList;

/**
 * Fragment with information displayed after inserting Baseline data.
 */

public class BaselineInfoFragment extends BaseInfoFragment
        implements DataUpdateListener, View.OnClickListener {
    private static final String ARG_SIZE_KEY = "param_size";
    private static final String ARG_HOURS_KEY = "param_hours";
    private static final String ARG_RATE_KEY = "param_rate";

    /**
     * Set in onAttach and cleared in onDetach. Every read of ranges or baseline values goes
     * through it, so the view callbacks rely on the fragment being attached.
     */
    private ROISheet.ROIDataSource mDataSource; /* Data Source Activity. */

    private TextView mSizeLabel;
    private TickSeekBar mSeekBarSize;
    private TickSeekBar mSeekBarHours;
    private TickSeekBar mSeekBarRate;
    private View sizeInfo;

    public interface BaselineInfoFragmentDataSource {
        Baseline getBaselineInfo();
    }

    public BaselineInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Only the page number goes into the arguments. No label is stored, so the parent's mLabel
     * stays null unless saved state supplies one.
     */
    public static BaselineInfoFragment newInstance(int pageNumber) {
        BaselineInfoFragment fragment = new BaselineInfoFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_FRAGMENT_NUMBER_KEY, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both host interfaces are required: the parent's check runs first in super.onAttach, then
        // this one.
        if (context instanceof ROISheet.ROIDataSource) {
            mDataSource = (ROISheet.ROIDataSource) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ROISheet.ROIDataSource");
        }
        // Registration makes onDataUpdate fire when the shared data changes. onDetach undoes it.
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
        // The sheet is read once here for the initial ranges and label. Later changes arrive
        // through onDataUpdate.
        ROISheet roi = mDataSource.getROIInfo();
        /* Inflate the layout for this fragment */
        View view = inflater.inflate(R.layout.fragment_baseline_info, container, false);

        /* UI elements */
        mSeekBarSize = (TickSeekBar) view.findViewById(R.id.seekbar_size);
        mSeekBarHours = (TickSeekBar) view.findViewById(R.id.seekbar_hours);
        mSeekBarRate = (TickSeekBar) view.findViewById(R.id.seekbar_rate);
        // Ranges come from the sheet. The current values are applied later, in onResume.
        mSeekBarSize.setMax(roi.getBaselineSizeMax());
        mSeekBarHours.setMax(roi.getBaselineHoursMax());
        mSeekBarRate.setMax(roi.getBaselineRateMax());

        // Two tags per bar: the type tells the parent which value a change belongs to, and the
        // info view tells positionInfoView where to write the display text.
        mSeekBarSize.setTag(R.id.seekbar_type_tag_key, VALUE_TYPE.SIZE);
        mSeekBarHours.setTag(R.id.seekbar_type_tag_key, VALUE_TYPE.HOURS);
        mSeekBarRate.setTag(R.id.seekbar_type_tag_key, VALUE_TYPE.RATE);
        mSeekBarSize.setTag(R.id.seekbar_info_tag_key, view.findViewById(R.id.size_info));
        mSeekBarHours.setTag(R.id.seekbar_info_tag_key, view.findViewById(R.id.hours_info));
        mSeekBarRate.setTag(R.id.seekbar_info_tag_key, view.findViewById(R.id.rate_info));

        // Replaces any earlier list on each view creation, so the parent only wires bars of the
        // current view.
        mSeekbars = new ArrayList<>();
        mSeekbars.add(mSeekBarSize);
        mSeekbars.add(mSeekBarHours);
        mSeekbars.add(mSeekBarRate);

        mSizeLabel = (TextView) view.findViewById(R.id.size_label);
        // An imperial sheet shows the capacity in TR; any other sheet shows it in kWr.
        mSizeLabel.setText(roi instanceof ROISheetImperial
                ? R.string.baseline_capacity_tr : R.string.baseline_capacity_kwr);
        /* Labels for the PrecisionInputFragment */
        view.findViewById(R.id.size_info).setTag(R.id.label_type_tag_key, VALUE_TYPE.SIZE);
        view.findViewById(R.id.hours_info).setTag(R.id.label_type_tag_key, VALUE_TYPE.HOURS);
        view.findViewById(R.id.rate_info).setTag(R.id.label_type_tag_key, VALUE_TYPE.RATE);

        // Clicks on the info views go to onClick, which reads the label_type tag set just above.
        view.findViewById(R.id.size_info).setOnClickListener(this);
        view.findViewById(R.id.hours_info).setOnClickListener(this);
        view.findViewById(R.id.rate_info).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bars are set from the model before the change listener is attached in this method.
        mSeekBarSize.setAdjustedProgress(mDataSource.getROIInfo().getBaseline().getSize());
        mSeekBarHours.setAdjustedProgress(mDataSource.getROIInfo().getBaseline().getHours());
        mSeekBarRate.setAdjustedProgress(mDataSource.getROIInfo().getBaseline().getRateBaseValue());

        // From here on, each change, whether made by the user or by code, is reported back through
        // onProgressChanged.
        mSeekBarSize.setOnSeekBarChangeListener(this);
        mSeekBarHours.setOnSeekBarChangeListener(this);
        mSeekBarRate.setOnSeekBarChangeListener(this);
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
            /* Listeners are detached while the ranges change */
            mSeekBarSize.setOnSeekBarChangeListener(null);
            mSeekBarHours.setOnSeekBarChangeListener(null);
            mSeekBarRate.setOnSeekBarChangeListener(null);
            // Ranges are updated before the values, so each value is applied against the new
            // maximum.
            mSeekBarSize.setMax(mDataSource.getROIInfo().getBaselineSizeMax());
            mSeekBarHours.setMax(mDataSource.getROIInfo().getBaselineHoursMax());
            mSeekBarRate.setMax(mDataSource.getROIInfo().getBaselineRateMax());
            mSeekBarSize.setOnSeekBarChangeListener(this);
            mSeekBarHours.setOnSeekBarChangeListener(this);
            mSeekBarRate.setOnSeekBarChangeListener(this);

            /* Manually update UI with the values from the baseline */
            mSeekBarSize.setAdjustedProgress(mDataSource.getROIInfo().getBaseline().getSize());
            mSeekBarHours.setAdjustedProgress(mDataSource.getROIInfo().getBaseline().getHours());
            mSeekBarRate.setAdjustedProgress(mDataSource.getROIInfo().getBaseline().getRateBaseValue());
            // Checked again on each update, so the label follows whichever kind of sheet
            // getROIInfo now returns.
            mSizeLabel.setText(mDataSource.getROIInfo() instanceof ROISheetImperial
                    ? R.string.baseline_capacity_tr : R.string.baseline_capacity_kwr);
        }
    }

    @Override
    public void onClick(View view) {
        /* For the Precision Input Fragment */
        String objName = "baselinePrecisionInput";
        // The tag is set in onCreateView on the three info views that have this listener.
        VALUE_TYPE key = (VALUE_TYPE) view.getTag(R.id.label_type_tag_key);

        // Stays 0 if the type matches none of the cases.
        int label = 0;
        // Size follows the sheet's units, as the on-screen label does; hours and rate use fixed
        // strings.
        switch (key) {
            case SIZE:
                label = mDataSource.getROIInfo() instanceof ROISheetImperial
                        ? R.string.baseline_capacity_tr : R.string.baseline_capacity_kwr;
                break;
            case HOURS:
                label = R.string.baseline_hours_per_year;
                break;
            case RATE:
                label = R.string.baseline_cost_per_kwh;
                break;
            default:
                break;
        }
        // Passes pageNumber unchanged, matching the index the parent uses for the baseline page.
        // The tag lets the dialog be found again in the fragment manager.
        PrecisionInputFragment.newInstance(label, key, pageNumber)
                .show(getActivity().getSupportFragmentManager(), objName);
    }
}
