/*
 * Connects KirimAntri's view fields to the views with matching ids under a given root view, and
 * clears them again. The constructor looks up each id as required, checking the type where a class
 * is given, so a missing id fails with the field name in the message. unbind nulls every field and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment.PenerimaanDariOutlet;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrotor.workshopsinadme.R;

public class KirimAntri_ViewBinding implements Unbinder {
  private KirimAntri target;

  @UiThread
  public KirimAntri_ViewBinding(KirimAntri target, View source) {
    this.target = target;

    target.tambahBaru = Utils.findRequiredViewAsType(source, R.id.tambahBaru, "field 'tambahBaru'", FloatingActionButton.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loadingIcon, "field 'loadingIcon'", ProgressBar.class);
    target.RVSurat = Utils.findRequiredViewAsType(source, R.id.RVSurat, "field 'RVSurat'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    // vEmpty is declared as a plain View, so no type check is needed.
    target.vEmpty = Utils.findRequiredView(source, R.id.vEmpty, "field 'vEmpty'");
    target.tvFlavor = Utils.findRequiredViewAsType(source, R.id.tvFlavor, "field 'tvFlavor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KirimAntri target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    target.tambahBaru = null;
    target.loadingIcon = null;
    target.RVSurat = null;
    target.swipe = null;
    target.vEmpty = null;
    target.tvFlavor = null;
  }
}
