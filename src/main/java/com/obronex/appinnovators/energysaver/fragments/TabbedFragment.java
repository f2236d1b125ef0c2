package com.obronex.appinnovators.energysaver.fragments;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.data.FragmentAdapter;
import com.obronex.appinnovators.energysaver.data.ROISheet;
import com.obronex.appinnovators.energysaver.ui.ToggleableViewPager;

/**
 * A {@link Fragment} subclass that allows paging using a {@link ToggleableViewPager} and navigation using the tabs provided.
 * This Fragment is intended to be extended by subclasses that require tab navigation
 */
public abstract class TabbedFragment extends Fragment {
    public static final String OFFSCREEN_PAGE_LIMIT = "offscreen_page_limit";
    public static final String SECTION_KEY = "section";
    /**
     * SUBSECTION_KEY is used both for the start tab in arguments and for the current tab in saved
     * state.
     */
    public static final String SUBSECTION_KEY = "subsection";
    FrameLayout.LayoutParams mTabMarkerLayoutParams;
    AnimatorSet markerMove;

    //Fragment state
    protected String mSectionName;
    protected int mStartTab;
    protected int mOffscreenPageLimit;
    protected ROISheet.ROIDataSource mDataSource;

    //UI
    protected ToggleableViewPager mViewPager;
    protected FrameLayout mTabContainerWrapper;
    protected LinearLayout mTabContainer;

    //Traffic
    protected FragmentAdapter mViewPagerAdapter;


    public TabbedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Without arguments, the limit still defaults to 2, mStartTab stays 0 and mSectionName
        // stays null.
        if (getArguments() != null) {
            mSectionName = getArguments().getString(SECTION_KEY);
            mStartTab = getArguments().getInt(SUBSECTION_KEY, 0);
            mOffscreenPageLimit = getArguments().getInt(OFFSCREEN_PAGE_LIMIT, 2);
        } else {
            mOffscreenPageLimit = 2;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(getTabbedLayoutId(), container, false);
        mViewPager = (ToggleableViewPager) v.findViewById(R.id.fragment_tabbed_pager);
        // Pages within this many positions of the current one stay alive instead of being torn
        // down while paging.
        mViewPager.setOffscreenPageLimit(mOffscreenPageLimit);

        mTabContainer = (LinearLayout) v.findViewById(R.id.tab_navigation);
        mTabContainerWrapper = (FrameLayout) v.findViewById(R.id.tab_navigation_wrapper);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        //restore the section and selected tab from the saved instance state
        super.onActivityCreated(savedInstanceState);
        // A tab saved by onSaveInstanceState takes precedence over the start tab from the
        // arguments.
        if (savedInstanceState != null) {
            mSectionName = savedInstanceState.getString(SECTION_KEY);
            mStartTab = savedInstanceState.getInt(SUBSECTION_KEY, 0);
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mViewPager.setAdapter(getFragmentPagerAdapter());
        // On restore the ViewPager brings back its own page once the adapter is set, so only a
        // fresh start jumps to mStartTab.
        if (savedInstanceState == null) {
            mViewPager.setCurrentItem(mStartTab);
        }
        // The page change listener is only added in onResume, so after a restore the pills are
        // re-marked here from the pager's current item.
        if (savedInstanceState != null) {
            //set selected pill
            for (int i = 0; i < mTabContainer.getChildCount(); i++) {
                mTabContainer.getChildAt(i).setSelected(i == mViewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added in onResume and removed in onPause, so it is never registered
        // twice and pills only change while the fragment is resumed.
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SECTION_KEY, mSectionName);
        outState.putInt(SUBSECTION_KEY, mViewPager.getCurrentItem());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //onClickListener to handle pill selection
    protected View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view using this listener must carry a TabData tag, as set in addButtonToPaging
            // and setUpNavigation.
            TabData tabData = (TabData) v.getTag();
            selectTab(tabData.index);

        }
    };
    public void selectTab(int index) {
        mViewPager.setCurrentItem(index);
    }

    public void addButtonToPaging(PageFragment page) {
        TabData newTab = new TabData(null, page.getPageNumber());
        if (mTabContainer.findViewWithTag(newTab) != null) {
            return;
        }
        View button = createButtonForFragment(page);
        button.setTag(newTab);
        // A new button takes the current page's selected state here, because onPageSelected only
        // updates it on later page changes.
        button.setSelected(mViewPager.getCurrentItem() == page.getPageNumber());
        button.setOnClickListener(tabClickListener);
        mTabContainer.addView(button);
    }

    public void setUpNavigation() {
        //only attempt to setUp navigation, if it's not being inhibited by prior data
        if (mTabContainer.getChildCount() > 0) {
            return;
        }
        // mViewPagerAdapter must be set by the subclass before this runs. Each pill's tag carries
        // its page index for tabClickListener.
        for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
            View pillButton = createButtonForPage(i);
            pillButton.setTag(new TabData(null, i));
            pillButton.setOnClickListener(tabClickListener);
            mTabContainer.addView(pillButton);
        }
    }

    public void setSelectedTab(int position) {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            mTabContainer.getChildAt(i).setSelected(false);
        }
        // position is used as a child index, so pills must be added in page order, one per page.
        // getChildAt returns null for a missing index and setSelected then throws.
        mTabContainer.getChildAt(position).setSelected(true);
    }

    /**
     * Exposes the adapter that handles the pager
     * @return  Subclass must implement this method and return the FragmentPagerAdapter used
     *          in the ViewPager
     */
    protected abstract FragmentPagerAdapter getFragmentPagerAdapter();
    /**
     * Exposes the layout for the activity. This can be used to inset the fragment into other
     * XML layouts.
     * @return  Subclass must implement this method and return the layout used by the inflater
     *          to put together the view for this fragment
     */
    public abstract int getTabbedLayoutId();

    /**
     * Creates and populates a *single* button in the fragment navigation bar with the page
     * specified. A button will be needed for each page and each button must be populated
     * with that page's information. This method is intended to be implemented by Subclasses
     * so that the layout and look of these buttons can vary by view.
     * The view returned should not have its OnClickListener attribute set.
     * @param page  The number of the page that this button will be used for
     * @return      The View that has been constructed for the button. The onClickListener
     *              for this button will be set by the parent Fragment class.
     */
    public abstract View createButtonForPage(int page);

    /**
     * This builds a button from a PageFragment. The caller sets its tag, selected state and click
     * listener.
     */
    public abstract View createButtonForFragment(PageFragment page);

    /**
     * TabData routes a click to a page index. In this class name is always passed as null.
     */
    protected class TabData {
        final String name;
        final int index;

        TabData(String tabName, int pageIndex) {
            name = tabName;
            index = pageIndex;
        }

        // findViewWithTag compares with equals, so the same page's tab data must match.
        @Override
        public boolean equals(Object o) {
            return o instanceof TabData && ((TabData) o).index == index;
        }

        @Override
        public int hashCode() {
            return index;
        }
    }

    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // This keeps the pills in step with swipes as well as with tab taps.
        @Override
        public void onPageSelected(int position) {
            setSelectedTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
