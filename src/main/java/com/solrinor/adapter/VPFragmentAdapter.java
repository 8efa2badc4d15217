/*
 * Serves a list of lazy fragments to a ViewPager: the page at position n is the list's element n,
 * and the page count is the list's size.
 */
package com.solrinor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrinor.lib.base.BaseLazyFragment;

import java.util.List;

/**
 * The pages of the home screen, in tab order.
 */
public class VPFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseLazyFragment> fragments;

    public VPFragmentAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
