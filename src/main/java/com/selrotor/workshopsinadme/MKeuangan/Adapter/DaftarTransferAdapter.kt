/*
 * Shows Transfer records in row_evo_transfer rows. The destination account text depends on jenis:
 * Setor shows akunDebet and Minta shows akunKredit, with AKUN_BELUM_DITENTUKAN when that account
 * is null. The date, staff name, nominal and status tag follow, and the tag is tinted per status
 * using the context captured in onCreateViewHolder. Clicks reach onItemClickListener only when one
 * is set.
 */
package com.selrotor.workshopsinadme.MKeuangan.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.Duwik

class DaftarTransferAdapter : GlobalRecyclerAdapter<Transfer, RecyclerView.ViewHolder>() {
    lateinit var context: Context
    /**
     * Text shown in tvAkunTujuan when the account chosen by jenis is null. It is a var, so callers
     * can change it before rows are bound.
     */
    var AKUN_BELUM_DITENTUKAN = "(Belum ditentukan)"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_evo_transfer, parent, false)
        return object : RecyclerView.ViewHolder(v) {
            init {
                itemView.setOnClickListener {
                    // Without a listener a tap does nothing, rather than throwing.
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onItemClick(itemView, adapterPosition)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder.itemView
        val t = getData(position)

        // There are no braces, so each inner else pairs with the nearest null check and not with
        // the jenis test. A Setor with no akunDebet therefore still shows the placeholder.
        if (t.jenis == Transfer.Jenis.Setor)
            if (t.akunDebet != null)
                v.findViewById<TextView>(R.id.tvAkunTujuan).text = t.akunDebet!!.namaAkun
            else
                v.findViewById<TextView>(R.id.tvAkunTujuan).text = AKUN_BELUM_DITENTUKAN
        else if (t.jenis == Transfer.Jenis.Minta)
            if (t.akunKredit != null)
                v.findViewById<TextView>(R.id.tvAkunTujuan).text = t.akunKredit!!.namaAkun
            else
                v.findViewById<TextView>(R.id.tvAkunTujuan).text = AKUN_BELUM_DITENTUKAN

        v.findViewById<TextView>(R.id.tvJenis).text = t.strJenis
        // A waktuTransfer of 0 or below is treated as "no time" and shows "-". For example, 0
        // gives "-" and any positive value is formatted by DF.
        v.findViewById<TextView>(R.id.tvTanggalTransfer).text =
            if (t.waktuTransfer > 0) DF.format(t.waktuTransfer) else "-"
        v.findViewById<TextView>(R.id.tvKaryawan).text = t.karyawan.namaKaryawan
        v.findViewById<TextView>(R.id.tvNominal).text = Duwik.format(t.nominal)
        v.findViewById<TextView>(R.id.tagStatus).text = t.strStatus

        // There is no else branch, so a status outside these three leaves the tag's current color
        // filter unchanged.
        when (t.status) {
            Transfer.Status.Pending -> {
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(
                    ContextCompat.getColor(context, R.color.yellow), PorterDuff.Mode.SRC_ATOP
                )
            }
            Transfer.Status.Terima -> {
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(
                    ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.SRC_ATOP
                )
            }
            Transfer.Status.Tolak -> {
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(
                    ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        v.findViewById<TextView>(R.id.tvKeterangan).text = t.keterangan
    }

}
