/*
 * Shows deposit Transfer records in row_evo_transfer_setor rows, each holding a nested list of its
 * split parts. onBindViewHolder builds an AdapterSplit from the record's neatTransfer and attaches
 * it, with a LinearLayoutManager, to the row's inner RecyclerView. It then fills the date, staff
 * name, status and an amount taken from totalSetoran(). AdapterSplit lists each part's debit
 * account name and nominal. The context stored in onCreateViewHolder serves both the status colors
 * and the inner layout manager.
 */
package com.selrotor.workshopsinadme.MKeuangan.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.Duwik

class DaftarTransferAdapterSetor : GlobalRecyclerAdapter<Transfer, RecyclerView.ViewHolder>() {
    lateinit var context: Context
    var AKUN_BELUM_DITENTUKAN = "(Belum ditentukan)"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_evo_transfer_setor, parent, false)
        return object : RecyclerView.ViewHolder(v) {
            init {
                // Taps are forwarded only when a listener is set, using the position at tap time.
                itemView.setOnClickListener {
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
        val data = getData(position)

        // A new inner adapter and layout manager are created on every bind, so the nested list
        // always shows the current record's parts. neatTransfer must be non-null, or the !!
        // throws.
        val adapter = AdapterSplit()
        adapter.replaceData(data.neatTransfer!!)
        v.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        v.findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(context)



        v.findViewById<TextView>(R.id.tvJenis).text = data.strJenis
        // As in the transfer list, a non-positive waktuTransfer shows "-".
        v.findViewById<TextView>(R.id.tvTanggalTransfer).text =
            if (data.waktuTransfer > 0) DF.format(data.waktuTransfer) else "-"
        v.findViewById<TextView>(R.id.tvKaryawan).text = data.karyawan.namaKaryawan
        // The header amount comes from totalSetoran() on the record, not from its nominal field.
        v.findViewById<TextView>(R.id.tvNominal).text = Duwik.format(data.totalSetoran())
        v.findViewById<TextView>(R.id.tagStatus).text = data.strStatus

        // Only these three statuses change the tint; any other status keeps whatever filter the
        // recycled background already had.
        when (data.status) {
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

        v.findViewById<TextView>(R.id.tvKeterangan).text = data.keterangan
    }



    /**
     * Nested adapter for one record's split Transfer parts. Each row shows the part's akunDebet
     * name and its nominal, so every part must have a non-null akunDebet.
     */
    class AdapterSplit : GlobalRecyclerAdapter<Transfer, AdapterSplit.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.row_split_setor_prev, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(h: ViewHolder, position: Int) {
            val data = getData(position)

            h.tvTujuan.text = data.akunDebet!!.namaAkun
            h.tvNominal.text = Duwik.format(data.nominal)
        }

        /**
         * Both TextViews are looked up once per holder, so binding only sets their text.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var tvTujuan: TextView = itemView.findViewById(R.id.tvAkunTujuan)
            var tvNominal: TextView = itemView.findViewById(R.id.tvNominal)
        }
    }

}
