package com.selrotor.workshopsinadme.GlobalAdapter;

import com.selrotor.workshopsinadme.GlobalModel.Karyawan;

/**
 * One row per employee: the name, and the phone under it.
 */
public class AdapterKaryawan extends AdapterNama<Karyawan> {

    @Override
    protected String nama(Karyawan item) {
        return item.getNamaKaryawan();
    }

    @Override
    protected String info(Karyawan item) {
        return item.getTelp();
    }
}
