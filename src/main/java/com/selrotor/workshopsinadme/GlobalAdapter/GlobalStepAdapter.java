/*
 * Serves a ViewPager from a fragment list that callers can swap, extend one fragment at a time or
 * in bulk, or trim by index.
 */
package com.selrotor.workshopsinadme.GlobalAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GlobalStepAdapter extends FragmentPagerAdapter {

    List<Fragment> fragmentList = new ArrayList<>();

    String[] title;

    public GlobalStepAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setFragmentList(List<Fragment> fragmentList)
    {
        this.fragmentList = fragmentList;
    }

    public void addFragment(List<Fragment> list)
    {
        this.fragmentList.addAll(list);
    }

    public void addFragment(Fragment fragment)
    {
        this.fragmentList.add(fragment);
    }

    /**
     * Has the same effect as setFragmentList: the adapter keeps the given list object, so the
     * caller's later edits show up as pages.
     */
    public void replaceFragment(List<Fragment> list)
    {
        this.fragmentList = list;
    }

    /**
     * Later pages shift down one index. The pager is not notified here.
     */
    public void removeFragment(int position)
    {
        this.fragmentList.remove(position);
    }

    public void setTitle(String[] title)
    {
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no fallback here: title must be set and hold an entry for every position before
        // any title is requested.
        return title[position];
    }
}
