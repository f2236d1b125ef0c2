/*
 * Hosts the seek bars shared by the baseline and chiller input pages and routes their values
 * between the bars and the host activity. Subclasses inflate the layout in onCreateView, tag each
 * TickSeekBar with its VALUE_TYPE and its info view, and fill mSeekbars. onViewStateRestored then
 * registers this fragment as the redraw listener on each of those bars. After that, every progress
 * change is reported through onBaseValueUpdate, and every redraw pulls display text back through
 * getDisplayValueForType. The host context must implement OnInfoFragmentValueUpdateListener or
 * attaching fails.
 */
package com.obronex.appinnovators.energysaver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.ui.TickSeekBar;

import java.util.ArrayList;

/**
 * Base information fragment.
 * Contains common functionality for Baseline and Chiller information fragments.
 */

public class BaseInfoFragment extends InfoFragment
        implements SeekBar.OnSeekBarChangeListener,
        TickSeekBar.TickSeekBarListener {
    /**
     * Host activity, set in onAttach and cleared in onDetach. It receives each value change and
     * supplies the text shown beside each bar, so those callbacks expect the fragment to be
     * attached.
     */
    protected OnInfoFragmentValueUpdateListener mListener;

    /**
     * Filled by the subclass in onCreateView. It must be set before onViewStateRestored, which
     * iterates it.
     */
    protected ArrayList<TickSeekBar> mSeekbars;

    public BaseInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means the later calls on mListener can assume the host implements the
        // interface.
        if (context instanceof OnInfoFragmentValueUpdateListener) {
            mListener = (OnInfoFragmentValueUpdateListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnInfoFragmentValueUpdateListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the creation arguments. Both use ARG_LABEL_KEY, which
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mLabel = savedInstanceState.getString(ARG_LABEL_KEY);
        } else if (getArguments() != null) {
            mLabel = getArguments().getString(ARG_LABEL_KEY);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The framework calls onViewStateRestored after onCreateView, so the subclass has already
        // built mSeekbars by this point.
        infoViewsSetup();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString(ARG_LABEL_KEY, mLabel);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void infoViewsSetup() {
        for (TickSeekBar seekBar: mSeekbars) {
            seekBar.setTickSeekBarListener(this);
        }
    }

    public void positionInfoView(TickSeekBar seekBar) {
        // Bars whose info tag is unset are skipped. For the rest, the host formats the current
        // value, and the text goes into the info view's R.id.value child.
        View infoView = (View) seekBar.getTag(R.id.seekbar_info_tag_key);
        if (infoView != null) {
            VALUE_TYPE type = (VALUE_TYPE) seekBar.getTag(R.id.seekbar_type_tag_key);
            // The baseline page passes pageNumber unchanged, while chiller pages pass pageNumber -
            // 1 to get a zero-based chiller index. For example, chiller page 1 asks for index 0.
            String value = mListener.getDisplayValueForType(type,
                    this instanceof BaselineInfoFragment ? pageNumber : pageNumber - 1);
            ((TextView) infoView.findViewById(R.id.value))
                    .setText(value);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Reports every change, including programmatic ones, because fromUser is not checked.
        // Subclasses therefore detach this listener while they change a bar's range. The value
        // sent is the bar's adjusted progress, not its raw progress.
        mListener.onBaseValueUpdate(
                (VALUE_TYPE) seekBar.getTag(R.id.seekbar_type_tag_key),
                this instanceof BaselineInfoFragment ? pageNumber : pageNumber - 1,
                ((TickSeekBar) seekBar).getAdjustedProgress()
        );
    }

    @Override
    public void onTickSeekBarRedraw(TickSeekBar tickSeekBar) {
        // Refreshes the value text each time the bar redraws, so the text stays in step with the
        // thumb.
        positionInfoView(tickSeekBar);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing
    }

}
