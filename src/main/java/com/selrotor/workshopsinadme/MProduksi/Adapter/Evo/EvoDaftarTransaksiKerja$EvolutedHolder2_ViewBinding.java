/*
 * Connects each field of the EvolutedHolder2 row holder to its view inside an inflated row, and
 * later releases those links. The constructor finds every field by resource id under the given
 * root view, checking the class for the TextView and CircleProgressView fields. unbind drops the
 * holder reference and then nulls each field, so the holder no longer keeps the views alive.
 * unbind can succeed only once per binding, and only after the constructor has filled the fields.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.view.View;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class EvoDaftarTransaksiKerja$EvolutedHolder2_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; set to null by unbind, which is how a second
   * unbind is detected.
   */
  private EvoDaftarTransaksiKerja.EvolutedHolder2 target;

  /**
   * Each lookup is required: if an id is missing under source, or the view there has the wrong
   * class, the lookup throws instead of leaving a null field, and the quoted text names the field
   * in that error.
   */
  public EvoDaftarTransaksiKerja$EvolutedHolder2_ViewBinding(EvoDaftarTransaksiKerja.EvolutedHolder2 target, View source) {
    this.target = target;

    target.tvIdTransaksi = Utils.findRequiredViewAsType(source, R.id.tvIdTransaksi, "field 'tvIdTransaksi'", TextView.class);
    target.tvNama = Utils.findRequiredViewAsType(source, R.id.tvNama, "field 'tvNama'", TextView.class);
    target.tvTelp = Utils.findRequiredViewAsType(source, R.id.tvTelp, "field 'tvTelp'", TextView.class);
    target.tvWaktuTerima = Utils.findRequiredViewAsType(source, R.id.tvWaktuTerima, "field 'tvWaktuTerima'", TextView.class);
    target.tvWaktuSelesai = Utils.findRequiredViewAsType(source, R.id.tvWaktuSelesai, "field 'tvWaktuSelesai'", TextView.class);
    target.tvWaktuAmbil = Utils.findRequiredViewAsType(source, R.id.tvWaktuAmbil, "field 'tvWaktuAmbil'", TextView.class);
    target.tvUang = Utils.findRequiredViewAsType(source, R.id.tvUang, "field 'tvUang'", TextView.class);
    target.cProgress = Utils.findRequiredViewAsType(source, R.id.cProgress, "field 'cProgress'", CircleProgressView.class);
    target.tagJenisTransaksi = Utils.findRequiredViewAsType(source, R.id.tagJenisTransaksi, "field 'tagJenisTransaksi'", TextView.class);
    target.tagLunas = Utils.findRequiredViewAsType(source, R.id.tagLunas, "field 'tagLunas'", TextView.class);
    target.tagExpress = Utils.findRequiredViewAsType(source, R.id.tagExpress, "field 'tagExpress'", TextView.class);
    target.tagAntar = Utils.findRequiredViewAsType(source, R.id.tagAntar, "field 'tagAntar'", TextView.class);
    target.tagSelesai = Utils.findRequiredViewAsType(source, R.id.tagSelesai, "field 'tagSelesai'", TextView.class);
    target.tagAmbil = Utils.findRequiredViewAsType(source, R.id.tagAmbil, "field 'tagAmbil'", TextView.class);
    target.tagHapus = Utils.findRequiredViewAsType(source, R.id.tagHapus, "field 'tagHapus'", TextView.class);
    target.tagOffline = Utils.findRequiredViewAsType(source, R.id.tagOffline, "field 'tagOffline'", TextView.class);
    target.tagTelat = Utils.findRequiredViewAsType(source, R.id.tagTelat, "field 'tagTelat'", TextView.class);
    target.tvOutlet = Utils.findRequiredViewAsType(source, R.id.tvOutlet, "field 'tvOutlet'", TextView.class);
    target.tvGanti = Utils.findRequiredViewAsType(source, R.id.tvGanti, "field 'tvGanti'", TextView.class);
    target.tvWaktuAntar = Utils.findRequiredViewAsType(source, R.id.tvWaktuAntar, "field 'tvWaktuAntar'", TextView.class);
    // vOpt, vAntar, vDiselesaikan and popup are bound as plain View, so no class check is made for
    // them.
    target.vOpt = Utils.findRequiredView(source, R.id.vOpt, "field 'vOpt'");
    target.tvWaktuDiselesaikan = Utils.findRequiredViewAsType(source, R.id.tvWaktuDiselesaikan, "field 'tvWaktuDiselesaikan'", TextView.class);
    target.vAntar = Utils.findRequiredView(source, R.id.vAntar, "field 'vAntar'");
    target.vDiselesaikan = Utils.findRequiredView(source, R.id.vDiselesaikan, "field 'vDiselesaikan'");
    target.tvPosisi = Utils.findRequiredViewAsType(source, R.id.tvPosisi, "field 'tvPosisi'", TextView.class);
    target.popup = Utils.findRequiredView(source, R.id.popup, "field 'popup'");
  }

  /**
   * Clears the same set of fields the constructor assigned, in the same order.
   */
  @Override
  public void unbind() {
    EvoDaftarTransaksiKerja.EvolutedHolder2 target = this.target;
    // A second call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding itself also stops holding the
    // holder.
    this.target = null;

    target.tvIdTransaksi = null;
    target.tvNama = null;
    target.tvTelp = null;
    target.tvWaktuTerima = null;
    target.tvWaktuSelesai = null;
    target.tvWaktuAmbil = null;
    target.tvUang = null;
    target.cProgress = null;
    target.tagJenisTransaksi = null;
    target.tagLunas = null;
    target.tagExpress = null;
    target.tagAntar = null;
    target.tagSelesai = null;
    target.tagAmbil = null;
    target.tagHapus = null;
    target.tagOffline = null;
    target.tagTelat = null;
    target.tvOutlet = null;
    target.tvGanti = null;
    target.tvWaktuAntar = null;
    target.vOpt = null;
    target.tvWaktuDiselesaikan = null;
    target.vAntar = null;
    target.vDiselesaikan = null;
    target.tvPosisi = null;
    target.popup = null;
  }
}
