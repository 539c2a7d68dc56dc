/*
 * Fills the four fields ActivityWithStep marks with @BindView. It looks up each view by id under a
 * root view and casts it, and fails if a view is missing or has the wrong type. The one-argument
 * constructor uses the activity's decor view as that root. unbind nulls the fields and the held
 * activity, and throws if it is called a second time.
 */
package com.selrotor.workshopsinadme;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityWithStep_ViewBinding implements Unbinder {
  private ActivityWithStep target;

  public ActivityWithStep_ViewBinding(ActivityWithStep target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityWithStep_ViewBinding(ActivityWithStep target, View source) {
    this.target = target;

    target.bSimpanPrint = Utils.findRequiredViewAsType(source, R.id.bSimpanPrint, "field 'bSimpanPrint'", TextView.class);
    target.bKembali = Utils.findRequiredViewAsType(source, R.id.bKembali, "field 'bKembali'", TextView.class);
    target.bLanjut = Utils.findRequiredViewAsType(source, R.id.bLanjut, "field 'bLanjut'", TextView.class);
    target.vpMainStep = Utils.findRequiredViewAsType(source, R.id.vpMainStep, "field 'vpMainStep'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityWithStep target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bSimpanPrint = null;
    target.bKembali = null;
    target.bLanjut = null;
    target.vpMainStep = null;
  }
}
