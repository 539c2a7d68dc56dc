/*
 * ButterKnife binder for FragmentTransfer. The constructor looks up the tab strip and the pager in
 * the inflated view and assigns them to the fragment's fields. unbind sets those fields back to
 * null.
 */
package com.selrotor.workshopsinadme.MKeuangan.Fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selrotor.workshopsinadme.R;

public class FragmentTransfer_ViewBinding implements Unbinder {
  private FragmentTransfer target;

  public FragmentTransfer_ViewBinding(FragmentTransfer target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the layout lacks the id or the view has
    // another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tabViewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentTransfer target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
