/*
 * Assigns each annotated view field of the payment fragment from the given root view by id, and
 * sets them all back to null on unbind. The discount field is read from the id iDiskon rather than
 * tvDiskon, so the layout and field names differ there. vTarif is looked up as a plain View
 * without a type check; every other field must be the stated TextView or RecyclerView. A missing
 * view or a wrong type stops binding at once. A second unbind throws, since the target reference
 * is cleared after the first one.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment.DataTransaksi;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class InfoBayar_ViewBinding implements Unbinder {
  private InfoBayar target;

  public InfoBayar_ViewBinding(InfoBayar target, View source) {
    this.target = target;

    target.tvLunas = Utils.findRequiredViewAsType(source, R.id.tvLunas, "field 'tvLunas'", TextView.class);
    target.tvTagihan = Utils.findRequiredViewAsType(source, R.id.tvTagihan, "field 'tvTagihan'", TextView.class);
    // The field name and the resource id differ here, so renaming either side must keep this
    // pairing intact.
    target.tvDiskon = Utils.findRequiredViewAsType(source, R.id.iDiskon, "field 'tvDiskon'", TextView.class);
    target.tvPajak = Utils.findRequiredViewAsType(source, R.id.tvPajak, "field 'tvPajak'", TextView.class);
    target.tvGrandTotal = Utils.findRequiredViewAsType(source, R.id.tvGrandTotal, "field 'tvGrandTotal'", TextView.class);
    target.tvBayar = Utils.findRequiredViewAsType(source, R.id.tvBayar, "field 'tvBayar'", TextView.class);
    target.tvDelta = Utils.findRequiredViewAsType(source, R.id.tvDelta, "field 'tvDelta'", TextView.class);
    target.tvDeltaTitle = Utils.findRequiredViewAsType(source, R.id.tvDeltaTitle, "field 'tvDeltaTitle'", TextView.class);
    target.rvReviewBayar = Utils.findRequiredViewAsType(source, R.id.rvReviewBayar, "field 'rvReviewBayar'", RecyclerView.class);
    // Plain view lookup, so only the view's presence is checked.
    target.vTarif = Utils.findRequiredView(source, R.id.vTarif, "field 'vTarif'");
    target.tvTarif = Utils.findRequiredViewAsType(source, R.id.tvTarif, "field 'tvTarif'", TextView.class);
    target.tvPajakTitle = Utils.findRequiredViewAsType(source, R.id.tvPajakTitle, "field 'tvPajakTitle'", TextView.class);
    target.tvDiskonTitle = Utils.findRequiredViewAsType(source, R.id.tvDiskonTitle, "field 'tvDiskonTitle'", TextView.class);
    target.tvTarifTitle = Utils.findRequiredViewAsType(source, R.id.tvTarifTitle, "field 'tvTarifTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoBayar target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLunas = null;
    target.tvTagihan = null;
    target.tvDiskon = null;
    target.tvPajak = null;
    target.tvGrandTotal = null;
    target.tvBayar = null;
    target.tvDelta = null;
    target.tvDeltaTitle = null;
    target.rvReviewBayar = null;
    target.vTarif = null;
    target.tvTarif = null;
    target.tvPajakTitle = null;
    target.tvDiskonTitle = null;
    target.tvTarifTitle = null;
  }
}
