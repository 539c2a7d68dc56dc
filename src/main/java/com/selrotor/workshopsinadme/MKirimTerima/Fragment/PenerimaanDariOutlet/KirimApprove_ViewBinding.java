/*
 * Connects KirimApprove's six annotated view fields to the views of its inflated layout and sets
 * those fields back to null on unbind.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment.PenerimaanDariOutlet;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrotor.workshopsinadme.R;

public class KirimApprove_ViewBinding implements Unbinder {
  private KirimApprove target;

  public KirimApprove_ViewBinding(KirimApprove target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has a
    // different type, naming the field in the message.
    target.tambahBaru = Utils.findRequiredViewAsType(source, R.id.tambahBaru, "field 'tambahBaru'", FloatingActionButton.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loadingIcon, "field 'loadingIcon'", ProgressBar.class);
    // The field RVSurat is filled from the view with id RVCategory.
    target.RVSurat = Utils.findRequiredViewAsType(source, R.id.RVCategory, "field 'RVSurat'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    // Bound as a plain View, so no type check is made.
    target.vEmpty = Utils.findRequiredView(source, R.id.vEmpty, "field 'vEmpty'");
    target.tvFlavor = Utils.findRequiredViewAsType(source, R.id.tvFlavor, "field 'tvFlavor'", TextView.class);
  }

  @Override
  public void unbind() {
    KirimApprove target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tambahBaru = null;
    target.loadingIcon = null;
    target.RVSurat = null;
    target.swipe = null;
    target.vEmpty = null;
    target.tvFlavor = null;
  }
}
