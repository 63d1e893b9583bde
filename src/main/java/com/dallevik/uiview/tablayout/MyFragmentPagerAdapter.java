/*
 * Feeds a ViewPager from a fixed array of fragments that already exist and a parallel list of
 * titles.
 */
package com.dallevik.uiview.tablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * TabLayout + ViewPager 的Fragment适配：第i页为fragments[i]，标题为titles.get(i)
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    private Fragment[] mFragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles, Fragment[] fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when no fragment for that position is in the
        // FragmentManager yet.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments, so titles must hold at least as many entries.
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
