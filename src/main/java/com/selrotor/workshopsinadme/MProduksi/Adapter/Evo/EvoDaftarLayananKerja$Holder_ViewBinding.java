/*
 * Wires each view field of an EvoDaftarLayananKerja.Holder to the view with the matching ID inside
 * the row view, and clears those fields again on unbind. The constructor does all thirteen lookups
 * at once, so a layout that lacks any of these IDs fails when the holder is built rather than when
 * a field is first used. unbind works only once: it nulls the stored target first and throws if it
 * is called again.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.selrotor.workshopsinadme.R;

public class EvoDaftarLayananKerja$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind, and that null is how a second
   * unbind is detected.
   */
  private EvoDaftarLayananKerja.Holder target;

  public EvoDaftarLayananKerja$Holder_ViewBinding(EvoDaftarLayananKerja.Holder target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the ID is absent or the view is
    // not of the requested type.
    target.tvNamaLyn = Utils.findRequiredViewAsType(source, R.id.tvNamaLayanan, "field 'tvNamaLyn'", TextView.class);
    target.tvQtySatuan = Utils.findRequiredViewAsType(source, R.id.tvQtySatuan, "field 'tvQtySatuan'", TextView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    target.tvIdLayanan = Utils.findRequiredViewAsType(source, R.id.tvIdLayanan, "field 'tvIdLayanan'", TextView.class);
    // bTambahProduksi and the two validation views are kept as plain View, so they are looked up
    // without a type cast.
    target.bTambahProduksi = Utils.findRequiredView(source, R.id.bTambahProduksi, "field 'bTambahProduksi'");
    target.rvKerja = Utils.findRequiredViewAsType(source, R.id.rvKerja, "field 'rvKerja'", RecyclerView.class);
    target.vValidasi = Utils.findRequiredView(source, R.id.vValidasi, "field 'vValidasi'");
    target.vValidasiNot = Utils.findRequiredView(source, R.id.vValidasiNot, "field 'vValidasiNot'");
    target.circProgress = Utils.findRequiredViewAsType(source, R.id.circProgress, "field 'circProgress'", CircleProgressView.class);
    target.tvKeterangan = Utils.findRequiredViewAsType(source, R.id.tvKeterangan, "field 'tvKeterangan'", TextView.class);
    target.tvTahapanNow = Utils.findRequiredViewAsType(source, R.id.tvTahapanNow, "field 'tvTahapanNow'", TextView.class);
    target.checkAll = Utils.findRequiredViewAsType(source, R.id.checkAll, "field 'checkAll'", CheckBox.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flex, "field 'flexboxLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    EvoDaftarLayananKerja.Holder target = this.target;
    // A repeated unbind reaches this point with target already null and throws instead of clearing
    // anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are nulled, so the holder is no longer
    // retained even if a later step fails.
    this.target = null;

    target.tvNamaLyn = null;
    target.tvQtySatuan = null;
    target.rvItem = null;
    target.tvIdLayanan = null;
    target.bTambahProduksi = null;
    target.rvKerja = null;
    target.vValidasi = null;
    target.vValidasiNot = null;
    target.circProgress = null;
    target.tvKeterangan = null;
    target.tvTahapanNow = null;
    target.checkAll = null;
    target.flexboxLayout = null;
  }
}
