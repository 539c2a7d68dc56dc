package com.selrotor.workshopsinadme.MProduksi.Model;

/**
 * Only referenced as a type (ProsesTransaksi's karyawanWorkshop field).
 */
public class KaryawanWorkshop {
}
