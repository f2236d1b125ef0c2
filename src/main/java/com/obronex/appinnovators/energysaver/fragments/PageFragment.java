package com.obronex.appinnovators.energysaver.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Implementation of the {@link Fragment} class capable of being placed in a
 * {@link TabbedFragment}.
 * <p/>
 * Attributes include the parent pager fragment to cause updates in the pager (e.g. add additional
 * page button)
 */
public class PageFragment extends Fragment {

    /* A prefix for the tag corresponding to children of a page pager fragment. This corresponds to
     * the computed tag that will be returned by getNumberedTag().
     *
     * e.g. page 1 will be at "page-fragment:1"
     */
    public static final String PAGE_FRAGMENT_TAG_PREFIX = "page-fragment:";

    /* Key reference to internally saved value of the page index */
    public static final String PAGE_FRAGMENT_NUMBER_KEY = "page_fragment_number_key";

    /**
     * Set in onCreate from saved state, or failing that from the arguments, and written back in
     * onSaveInstanceState.
     */
    protected int pageNumber; /* The index of this fragment */


    protected TabbedFragment parentPager;

    /**
     * Get the page index of the PageFragment
     *
     * @return index of this page fragment
     */
    public int getPageNumber() {
        // Reads the arguments rather than pageNumber, so it requires setArguments to have been
        // called with the page key.
        return getArguments().getInt(PAGE_FRAGMENT_NUMBER_KEY);
    }

    /**
     * Get the page tag of the PageFragment
     *
     * @return tag of this page fragment
     */
    public String getNumberedTag() {
        // For example, page 3 gives "page-fragment:3".
        return PAGE_FRAGMENT_TAG_PREFIX + String.valueOf(getPageNumber());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // parentPager stays null when the parent is not a TabbedFragment. In that case no page
        // button is ever added.
        if (getParentFragment() instanceof TabbedFragment) {
            parentPager = (TabbedFragment) getParentFragment();
        } else {
            parentPager = null;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments.
        if (savedInstanceState != null) {
            pageNumber = savedInstanceState.getInt(PAGE_FRAGMENT_NUMBER_KEY);
        } else if (getArguments() != null) {
            pageNumber = getArguments().getInt(PAGE_FRAGMENT_NUMBER_KEY);
        }

    }


    /**
     * Adds this page's button to the parent pager, if there is one
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (parentPager != null) {
            // This runs each time the view is recreated, so the same fragment can be passed to
            // addButtonToPaging more than once.
            parentPager.addButtonToPaging(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before the super call so the page index survives recreation and is read back in
        // onCreate.
        outState.putInt(PAGE_FRAGMENT_NUMBER_KEY, pageNumber);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


}
