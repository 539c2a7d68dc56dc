package com.selrotor.workshopsinadme.MProduksi.Adapter;

import com.selrotor.workshopsinadme.GlobalAdapter.AdapterNama;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.BahanBaku;
import com.selrotor.workshopsinadme.Tools.NumF;

/**
 * One row per raw material: the name, and the stock under it.
 */
public class DaftarBahanBakuAdapter extends AdapterNama<BahanBaku> {

    @Override
    protected String nama(BahanBaku item) {
        return item.getNamaBahanBaku();
    }

    @Override
    protected String info(BahanBaku item) {
        return "Stok: " + NumF.format(item.getStok());
    }
}
