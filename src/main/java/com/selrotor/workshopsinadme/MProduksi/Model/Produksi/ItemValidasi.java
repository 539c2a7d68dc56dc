package com.selrotor.workshopsinadme.MProduksi.Model.Produksi;

/**
 * Only referenced as a type (ProsesLayanan's daftarItem list).
 */
public class ItemValidasi {
}
