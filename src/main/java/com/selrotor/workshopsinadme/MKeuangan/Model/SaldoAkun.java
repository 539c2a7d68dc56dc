/*
 * Plain Gson holder that pairs an account id, under the key idakun, with its balance under the key
 * saldo, without parcelling or database mapping.
 */
package com.selrotor.workshopsinadme.MKeuangan.Model;

import com.google.gson.annotations.SerializedName;

public class SaldoAkun {
    @SerializedName("idakun") String idAkun;

    public String getIdAkun() {
        return idAkun;
    }

    public void setIdAkun(String idAkun) {
        this.idAkun = idAkun;
    }

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    @SerializedName("saldo") double saldo;
}
