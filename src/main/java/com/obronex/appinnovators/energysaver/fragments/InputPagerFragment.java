/*
 * Hosts the input pages in a tabbed pager. newInstance packs the title, starting subsection and
 * offscreen range into arguments, and getFragmentPagerAdapter supplies an InfoFragmentAdapter.
 * createButtonForFragment builds one text button per page, reading labels from the shared ROI data
 * source: the baseline page shows the baseline name and every other page shows its chiller's name.
 */
package com.obronex.appinnovators.energysaver.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.data.InfoFragmentAdapter;

/**
 * Pager fragment that shows tabbed views for the input fragments of the baseline
 * ({@link BaselineInfoFragment}) and the chillers.
 */
public class InputPagerFragment extends TabbedFragment {

    /**
     * The values go into the arguments bundle rather than constructor parameters, so they are
     * still present when the system recreates the fragment.
     */
    public static InputPagerFragment newInstance(String param_title, int current, int range) {
        InputPagerFragment fragment = new InputPagerFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_KEY, param_title);
        args.putInt(SUBSECTION_KEY, current);
        args.putInt(OFFSCREEN_PAGE_LIMIT, range);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FragmentPagerAdapter getFragmentPagerAdapter() {
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        return new InfoFragmentAdapter(getChildFragmentManager());
    }

    /**
     * Create a complete button for the newly added PageFragment
     */
    @Override
    public View createButtonForFragment(PageFragment fragment) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.PageTextButton);
        AppCompatButton btn = new AppCompatButton(ctw ,null, 0);
        String label;
        if (fragment instanceof BaselineInfoFragment) {
            label = mDataSource.getROIInfo().getBaseline().getName();
        } else {
            // Chiller pages are numbered from 1, so for example page 1 is labelled with the name
            // of chiller index 0.
            label = mDataSource.getROIInfo().getChillers().get(fragment.pageNumber-1).getName();
        }
        btn.setText(label);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f);
        int buttonMargin = getResources().getDimensionPixelSize(R.dimen.page_button_margin);
        lp.leftMargin = buttonMargin;
        lp.rightMargin = buttonMargin;
        // Weight 1 with a wrap-content width lets every button take an equal share of the row's
        // spare width.
        lp.weight = 1.0f;
        btn.setLayoutParams(lp);
        return btn;

    }

    @Override
    public View createButtonForPage(int i) {
        return null;
    }

    @Override
    public int getTabbedLayoutId() {
        return R.layout.fragment_tabbed_input;
    }
}
