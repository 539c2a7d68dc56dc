/*
 * Same row binding as the send-history adapter, but for TerimaWorkshopStatusHistori entries, whose
 * date and time come from getDate() and getTime() calls rather than properties; both adapters
 * inflate the same row layout and fill the same four view ids.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshopStatusHistori
import com.selrotor.workshopsinadme.R

class AdapterRiwayatSuratTerima: GlobalRecyclerAdapter<TerimaWorkshopStatusHistori, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_histori_surat, parent, false)
        // A bare holder caches nothing and listens for nothing, so onBindViewHolder finds every
        // view by id on each bind.
        return object : RecyclerView.ViewHolder(v) {  }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder.itemView
        val data = getData(position)

        v.findViewById<TextView>(R.id.tvTanggal).text = data.getDate()
        v.findViewById<TextView>(R.id.tvKeterangan).text = data.keterangan
        v.findViewById<TextView>(R.id.tvWaktu).text = data.getTime()
        v.findViewById<TextView>(R.id.tagStatus).text = data.strStatus()
    }

}
