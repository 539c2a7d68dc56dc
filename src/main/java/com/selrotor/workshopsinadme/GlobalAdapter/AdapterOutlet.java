package com.selrotor.workshopsinadme.GlobalAdapter;

import com.selrotor.workshopsinadme.GlobalModel.Outlet;

/**
 * One row per outlet: the name, and the address under it.
 */
public class AdapterOutlet extends AdapterNama<Outlet> {

    @Override
    protected String nama(Outlet item) {
        return item.getNamaOutlet();
    }

    @Override
    protected String info(Outlet item) {
        return item.getAlamat();
    }
}
