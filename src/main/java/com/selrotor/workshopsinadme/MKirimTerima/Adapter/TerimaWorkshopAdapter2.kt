/*
 * Shows incoming workshop letters (TerimaWorkshop) as clickable cards, in the same way as the send
 * adapter. onCreateViewHolder inflates the receive row, stores the parent's context and reports
 * clicks with the holder's current position to the inherited onItemClickListener. onBindViewHolder
 * writes the courier, outlet, id, status and send date. It then runs the validasi check, tints the
 * valid tag, runs the validasi check again and finally colours the status tag, so later steps
 * decide the views that earlier steps also touched.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter
import com.selrotor.workshopsinadme.GlobalModel.Valid
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF

class TerimaWorkshopAdapter2: GlobalRecyclerAdapter<TerimaWorkshop, RecyclerView.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which RecyclerView calls before any bind of that holder, and
     * used to resolve tag colours.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context

        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_terima_workshop, parent, false)
        return object : RecyclerView.ViewHolder(v) {
            init {
                val o = this
                // The position is read at click time, so it follows later list changes; it is
                // RecyclerView.NO_POSITION (-1) if the item has been removed.
                itemView.setOnClickListener { onItemClickListener?.onItemClick(o.itemView, o.adapterPosition) }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder.itemView
        val data = getData(position)

        // A letter with no courier gets placeholder text in place of a name, so the TextView never
        // keeps the courier of a recycled row.
        if(data.kurir != null) {
            v.findViewById<TextView>(R.id.tvNamaKurir).text = data.kurir!!.namaKaryawan
        } else {
            v.findViewById<TextView>(R.id.tvNamaKurir).text = "(Tidak ada kurir)"
        }
        v.findViewById<TextView>(R.id.tvNamaOutlet).text = data.outlet.namaOutlet
        v.findViewById<TextView>(R.id.tagStatus).text = data.strStatus
        v.findViewById<TextView>(R.id.tagValid).text = Valid.getValid(data.valid)
        v.findViewById<TextView>(R.id.tvId).text = data.idSurat
        v.findViewById<TextView>(R.id.tvTanggalKirim).text = DF.format(data.tanggalKirim)

        // In this first validasi pass, validasi == 1 hides the validation tag and shows the
        // receive-date row; otherwise the valid tag is made visible and the date row hidden. The
        // later pass sets these same views again.
        if(data.validasi == 1){
            v.findViewById<TextView>(R.id.tagValidasi).visibility = View.GONE
            v.findViewById<RelativeLayout>(R.id.vTanggalTerima).visibility = View.VISIBLE
            if(data.tanggalTerima > 0L) {
                v.findViewById<TextView>(R.id.tvTanggalTerima).text = DF.format(data.tanggalTerima)
            } else {
                v.findViewById<TextView>(R.id.tvTanggalTerima).text = "(Belum diterima)"
            }
        }
        else{
            v.findViewById<TextView>(R.id.tagValid).visibility   = View.VISIBLE
            v.findViewById<RelativeLayout>(R.id.vTanggalTerima).visibility = View.GONE
        }

        // Valid tint: BELUM yellow, SUDAH green, TIDAK deep orange; a value outside these three
        // keeps whatever tint the recycled background had.
        when(data.valid){
            Valid.BELUM -> {
                v.findViewById<TextView>(R.id.tagValid).background.setColorFilter(ContextCompat.getColor(context, R.color.yellow), android.graphics.PorterDuff.Mode.SRC_ATOP)
            }
            Valid.SUDAH -> {
                v.findViewById<TextView>(R.id.tagValid).background.setColorFilter(ContextCompat.getColor(context, R.color.green), android.graphics.PorterDuff.Mode.SRC_ATOP)
            }
            Valid.TIDAK -> {
                v.findViewById<TextView>(R.id.tagValid).background.setColorFilter(ContextCompat.getColor(context, R.color.deeporange), android.graphics.PorterDuff.Mode.SRC_ATOP)
            }
        }
        // Made visible before the status switch because TOLAK, BATAL and GAGAL hide it, and a
        // recycled row would otherwise keep it hidden.
        v.findViewById<TextView>(R.id.tagValid).visibility   = View.VISIBLE
        // This pass runs last for these views, so its result is what shows: validasi == 1 shows
        // the receive-date row, where a tanggalTerima of 0 or less (e.g. 0L) gives the placeholder
        // text; any other validasi shows the validation tag instead.
        if(data.validasi == 1){
            v.findViewById<TextView>(R.id.tagValidasi).visibility = View.GONE
            v.findViewById<RelativeLayout>(R.id.vTanggalTerima).visibility = View.VISIBLE
            if(data.tanggalTerima > 0L) {
                v.findViewById<TextView>(R.id.tvTanggalTerima).text = DF.format(data.tanggalTerima)
            } else {
                v.findViewById<TextView>(R.id.tvTanggalTerima).text = "(Belum diterima)"
            }
        }
        else{
            v.findViewById<TextView>(R.id.tagValidasi).visibility = View.VISIBLE
            v.findViewById<RelativeLayout>(R.id.vTanggalTerima).visibility = View.GONE
        }

        // Status colours: ANTRI yellow, DIANTAR lime, DITERIMA green; TOLAK, BATAL and GAGAL red,
        // and those three also hide the valid tag that was set visible just above.
        when(data.status){
            TerimaWorkshop.ANTRI->{
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(ContextCompat.getColor(context, R.color.yellow), android.graphics.PorterDuff.Mode.SRC_ATOP)
            }
            TerimaWorkshop.DIANTAR->{
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(ContextCompat.getColor(context, R.color.lime_800), android.graphics.PorterDuff.Mode.SRC_ATOP)

            }
            TerimaWorkshop.DITERIMA->{
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(ContextCompat.getColor(context, R.color.green), android.graphics.PorterDuff.Mode.SRC_ATOP)
            }
            TerimaWorkshop.TOLAK->{
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(ContextCompat.getColor(context, R.color.red), android.graphics.PorterDuff.Mode.SRC_ATOP)

                v.findViewById<TextView>(R.id.tagValid).visibility   = View.GONE
            }
            TerimaWorkshop.BATAL->{
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(ContextCompat.getColor(context, R.color.red), android.graphics.PorterDuff.Mode.SRC_ATOP)

                v.findViewById<TextView>(R.id.tagValid).visibility   = View.GONE
            }
            TerimaWorkshop.GAGAL->{
                v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(ContextCompat.getColor(context, R.color.red), android.graphics.PorterDuff.Mode.SRC_ATOP)

                v.findViewById<TextView>(R.id.tagValid).visibility   = View.GONE
            }
        }
    }


}
