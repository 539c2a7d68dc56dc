/*
 * Feeds a ViewPager from a mutable fragment list, with page titles taken from a string array
 * indexed by page position.
 */
package com.selrotor.workshopsinadme.GlobalAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GlobalPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragmentList = new ArrayList<>();

    String[] title;

    public GlobalPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Adopts the caller's list object itself, so later edits to it change the pages. None of these
     * mutators notify the pager.
     */
    public void setFragment(List<Fragment> fragmentList)
    {
        this.fragmentList = fragmentList;
    }

    public void addFragment(Fragment fragment)
    {
        this.fragmentList.add(fragment);
    }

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
        // An empty title array falls back to the default PagerAdapter title. Otherwise the array
        // needs an entry for every page.
        if (title.length>0) {
            return title[position];
        }else{
            return super.getPageTitle(position);
        }
    }
}
