/*
 * Connects FragmentPenerimaanDariOutlet's vpTab and tabLayout fields to their views for
 * ButterKnife.bind. It requires each id to exist with the stated type and clears both fields on
 * unbind.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selrotor.workshopsinadme.R;

public class FragmentPenerimaanDariOutlet_ViewBinding implements Unbinder {
    private FragmentPenerimaanDariOutlet target;

    @UiThread
    public FragmentPenerimaanDariOutlet_ViewBinding(FragmentPenerimaanDariOutlet target, View source) {
        this.target = target;


        target.vpTab = Utils.findRequiredViewAsType(source, R.id.vpTab, "field 'vpTab'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentPenerimaanDariOutlet target = this.target;
        // Clearing target first makes any later unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.vpTab = null;
        target.tabLayout = null;
    }
}
