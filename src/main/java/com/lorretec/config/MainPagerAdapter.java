/*
 * Adapts PageManager's shared page list to the ViewPager. Every call reads the list anew, so a
 * reorder shows once the pager is told its data changed. The page type serves as item id, and each
 * fragment the pager attaches is recorded in its PageInfo, which getItemPosition then uses to find
 * where that fragment now sits.
 */
package com.lorretec.config;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main pager's pages in PageManager's order. A page keeps its fragment when the order
 * changes, since fragments are known by page type.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private CalculatorFragment currentFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private List<PageInfo> pages() {
        return PageManager.getInstance().getPages();
    }

    @Override
    public int getCount() {
        return pages().size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages().get(position).newFragment();
    }

    @Override
    public long getItemId(int position) {
        return pages().get(position).getType();
    }

    /**
     * Matches by identity against the recorded fragments; a fragment that no page holds gets
     * POSITION_NONE, so the pager removes it.
     */
    @Override
    public int getItemPosition(Object object) {
        List<PageInfo> pages = pages();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getFragment() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    /**
     * Runs both for a fresh fragment from getItem and for one the FragmentManager already holds,
     * so the page always points at the fragment actually attached.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        pages().get(position).setFragment((CalculatorFragment) fragment);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (CalculatorFragment) object;
    }

    public CalculatorFragment getFragment(int position) {
        return pages().get(position).getFragment();
    }

    public CalculatorFragment getCurrentFragment() {
        return currentFragment;
    }
}
