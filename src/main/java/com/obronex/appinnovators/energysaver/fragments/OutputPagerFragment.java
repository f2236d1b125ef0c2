/*
 * Hosts the output pages in a tabbed pager that uses the same argument keys as the input pager and
 * is backed by an OutputFragmentAdapter on the child fragment manager. Each page gets an icon
 * button drawn from the page_button drawable rather than a text label, so building buttons needs
 * no data source. The pager uses the fragment_tabbed layout.
 */
package com.obronex.appinnovators.energysaver.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.LinearLayout;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.data.OutputFragmentAdapter;

/**
 * Pager fragment that shows tabbed views for output fragments such as {@link GraphFragment}
 */
public class OutputPagerFragment extends TabbedFragment {

    /**
     * Title, current subsection and offscreen range are stored as arguments so they remain
     * available after the fragment is recreated.
     */
    public static OutputPagerFragment newInstance(String param_title, int current, int range) {
        OutputPagerFragment fragment = new OutputPagerFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_KEY, param_title);
        args.putInt(SUBSECTION_KEY, current);
        args.putInt(OFFSCREEN_PAGE_LIMIT, range);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FragmentPagerAdapter getFragmentPagerAdapter() {
        // The pages are nested children of this fragment, hence the child fragment manager.
        return new OutputFragmentAdapter(getChildFragmentManager());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View createButtonForFragment(PageFragment fragment) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.PageButton);
        AppCompatImageButton btn = new AppCompatImageButton(ctw ,null, 0);
        btn.setImageResource(R.drawable.page_button);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f);
        int buttonMargin = getResources().getDimensionPixelSize(R.dimen.page_button_margin);
        lp.leftMargin = buttonMargin;
        lp.rightMargin = buttonMargin;
        // The weight set here replaces the 0 passed to the constructor, so the buttons split the
        // spare row width equally.
        lp.weight = 1.0f;
        btn.setLayoutParams(lp);
        return btn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View createButtonForPage(int i) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTabbedLayoutId() {
        return R.layout.fragment_tabbed;
    }

}
