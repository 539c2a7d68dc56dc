/*
 * Hosts two child list fragments in a tabbed ViewPager, KirimAntri first and KirimApprove second,
 * with tab titles given in the same order. Both children receive this fragment's own arguments,
 * and a "search" string in those arguments makes the pager open on the first page.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalStepAdapter;
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.PenerimaanDariOutlet.KirimAntri;
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.PenerimaanDariOutlet.KirimApprove;
import com.selrotor.workshopsinadme.R;

public class FragmentPenerimaanDariOutlet extends FragmentBase {
    GlobalStepAdapter pagerAdapter;
    @BindView(R.id.vpTab)
    ViewPager vpTab;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        ButterKnife.bind(this, view);
        // The child fragment manager ties the pages' lifetime to this fragment rather than to the
        // activity.
        pagerAdapter = new GlobalStepAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new KirimAntri().setCustomArg(getArguments()));
        pagerAdapter.addFragment(new KirimApprove().setCustomArg(getArguments()));
        // Title order must match the addFragment order above: index 0 is KirimAntri and index 1 is
        // KirimApprove.
        pagerAdapter.setTitle(new String[]{
                "Kurir ke Workshop",
                "Diterima Workshop",
        });
        vpTab.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vpTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to that tab's index.
                vpTab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                vpTab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                vpTab.setCurrentItem(tab.getPosition());
            }
        });
        // Both checks are needed because getArguments can be null when the fragment was created
        // without arguments.
        if(getArguments() != null && getArguments().getString("search") != null){
            vpTab.setCurrentItem(0);
        }
        return view;
    }
}
