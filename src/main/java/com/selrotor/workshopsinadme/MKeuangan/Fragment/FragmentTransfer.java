/*
 * Screen that shows two tabbed pages, Setoran and Kiriman, under the title for outlet fund
 * transfers. onCreateView inflates a tabbed layout and binds the tab strip and the pager through
 * ButterKnife. It then adjusts the action bar, fills a pager adapter with both pages and links the
 * tabs to the pager, so tapping a tab selects its page.
 */
package com.selrotor.workshopsinadme.MKeuangan.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalPagerAdapter;
import com.selrotor.workshopsinadme.MKeuangan.Fragment.Transfer.TabKiriman;
import com.selrotor.workshopsinadme.MKeuangan.Fragment.Transfer.TabSetoran;
import com.selrotor.workshopsinadme.R;

public class FragmentTransfer extends FragmentBase {

    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.tabViewPager) ViewPager viewPager;

    GlobalPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_daftar_bertab, container, false);
        ButterKnife.bind(this, v);

        // Requires a host that is an AppCompatActivity with a support action bar; otherwise the
        // cast or the setTitle call throws.
        ActionBar ac =  ((AppCompatActivity)getActivity()).getSupportActionBar();
        ac.setTitle("Transfer dana outlet");
        ac.setElevation(0);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new GlobalPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new TabSetoran());
        adapter.addFragment(new TabKiriman());
        // Titles pair with pages by index: the first page added gets Setoran and the second gets
        // Kiriman.
        adapter.setTitle(new String[] {"Setoran", "Kiriman"});
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        return v;
    }
}
