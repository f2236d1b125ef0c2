/*
 * Base for result pages that redraw when the shared data changes. When attached to MainActivity,
 * the fragment registers itself as a DataUpdateListener and unregisters on detach. Each data
 * update is forwarded to the subclass's updateOutput. The page title is carried in ARG_TITLE_KEY,
 * read from saved state first and from the creation arguments otherwise.
 */
package com.obronex.appinnovators.energysaver.fragments;

import android.content.Context;
import android.os.Bundle;

import com.obronex.appinnovators.energysaver.MainActivity;
import com.obronex.appinnovators.energysaver.ui.DataUpdateListener;

/**
 * Output fragment base.
 */

public abstract class BaseOutputFragment extends PageFragment implements DataUpdateListener {
    protected static final String ARG_TITLE_KEY = "param_title";

    /**
     * Read in onCreate and written back in onSaveInstanceState under the same key, so it survives
     * recreation.
     */
    protected String mTitle;

    public BaseOutputFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens only for MainActivity hosts; with any other host, onDataUpdate is
        // never triggered.
        if (context instanceof MainActivity) {
            ((MainActivity) context).addDataUpdateListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString(ARG_TITLE_KEY);
        } else if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString(ARG_TITLE_KEY, mTitle);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).removeDataUpdateListener(this);
        }
    }

    @Override
    public void onDataUpdate() {
        // Subclasses decide whether a view exists to update.
        updateOutput();
    }

    public abstract void updateOutput();
}
