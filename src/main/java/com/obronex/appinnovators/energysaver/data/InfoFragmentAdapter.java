/*
 * Supplies the three input pages of a pager: a baseline page at position 0 and chiller pages at 1
 * and 2, each built on first request and then served from the cache.
 */
package com.obronex.appinnovators.energysaver.data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obronex.appinnovators.energysaver.fragments.BaselineInfoFragment;
import com.obronex.appinnovators.energysaver.fragments.ChillerInfoFragment;

/**
 * Adapter for input fragment pager
 */
public class InfoFragmentAdapter extends FragmentAdapter {
    public InfoFragmentAdapter(FragmentManager fm) {
        super(fm);
    }



    @Override
    public Fragment getItem(int position) {
        // Builds only while the cache holds fewer than position+1 entries; e.g. with one entry
        // stored, position 2 gives 0 < 2 and is built, while position 0 gives 0 < 0 and is read
        // back.
        if(mFragments.size()-1 < position) {
            switch (position) {
                case 0:
                    mFragments.put(0,BaselineInfoFragment.newInstance(0));
                    break;
                case 1:
                    mFragments.put(1,ChillerInfoFragment.newInstance(1));
                    break;
                case 2:
                    mFragments.put(2,ChillerInfoFragment.newInstance(2));
                    break;
                // Positions past 2 return null and cache nothing; getCount limits the pager to 0
                // through 2.
                default:
                    return null;
            }
        }
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
