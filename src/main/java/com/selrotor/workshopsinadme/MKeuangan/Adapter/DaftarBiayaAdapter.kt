/*
 * Binds each BiayaOperasional record into a row_evo_biaya_operasional2 row. The time and the
 * credit account name are styled with spans and joined to fixed prefixes. The optional debit
 * account and item fall back to placeholder text, keterangan is hidden when empty, and the status
 * tag's background is tinted by status. onCreateViewHolder stores the parent's Context in context,
 * and onBindViewHolder uses it for color lookups, so binding relies on a holder having been
 * created first. Row clicks are passed to onItemClickListener with the holder's adapterPosition.
 */
package com.selrotor.workshopsinadme.MKeuangan.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter
import com.selrotor.workshopsinadme.MKeuangan.Model.BiayaOperasional
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.Duwik
import org.jetbrains.anko.sdk28.coroutines.onClick

class DaftarBiayaAdapter : GlobalRecyclerAdapter<BiayaOperasional, RecyclerView.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder and read in onBindViewHolder by ContextCompat.getColor.
     */
    lateinit var context: Context

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder.itemView

        // Each span covers the whole string, from 0 to its length, with flags 0. TextUtils.concat
        // keeps the spans when joining to the plain prefix, so only the value part is bold or
        // colored.
        val sbWaktu = SpannableString(DF.format(getData(position).waktu))
        val sbKredit = SpannableString(getData(position).akunKredit.namaAkun)

        sbWaktu.setSpan(StyleSpan(Typeface.BOLD), 0, sbWaktu.length, 0)
        sbKredit.setSpan(StyleSpan(Typeface.BOLD), 0, sbKredit.length, 0)
        sbKredit.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
            0,
            sbKredit.length,
            0
        )

        v.findViewById<TextView>(R.id.tvWaktu).text = TextUtils.concat("Dibuat tanggal ", sbWaktu)
        v.findViewById<TextView>(R.id.tvKredit).text = TextUtils.concat("Dibayar dengan kas ", sbKredit)

        // The placeholder is set first and overwritten only when a debit account exists, so a
        // recycled view never keeps the previous row's account name.
        v.findViewById<TextView>(R.id.tvDebet).text = "(Tidak ada akun)"
        if (getData(position).akunDebet != null)
            v.findViewById<TextView>(R.id.tvDebet).text = getData(position).akunDebet?.namaAkun

        v.findViewById<TextView>(R.id.tvItem).text = "(Tidak ada item biaya)"
        if (getData(position).biayaItem != null)
            v.findViewById<TextView>(R.id.tvItem).text = getData(position).biayaItem?.nama

        v.findViewById<TextView>(R.id.tvUang).text = Duwik.format(getData(position).nominal)
        v.findViewById<TextView>(R.id.tagStatus).text = getData(position).strStatus

        // Each listed status maps to a color resource, and any other status gives 0. For 0 the
        // tag's filter is cleared, removing a tint left by an earlier binding of the same recycled
        // view, instead of passing 0 to getColor.
        val color = when (getData(position).status){
            BiayaOperasional.Status.Pending -> R.color.yellow
            BiayaOperasional.Status.Terima -> R.color.green
            BiayaOperasional.Status.Tolak -> R.color.red
            else -> 0
        }
        if (color == 0) v.findViewById<TextView>(R.id.tagStatus).background.clearColorFilter()
        else v.findViewById<TextView>(R.id.tagStatus).background.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP)
        // Visibility depends only on whether keterangan is empty. The text below is set either
        // way, with a "* " prefix.
        v.findViewById<TextView>(R.id.tvKeterangan).visibility = if (TextUtils.isEmpty(getData(position).keterangan)) View.GONE else View.VISIBLE
        v.findViewById<TextView>(R.id.tvKeterangan).text = "* ${getData(position).keterangan}"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_evo_biaya_operasional2, parent, false)
        return object : RecyclerView.ViewHolder(v) {
            init {
                // adapterPosition is read at click time, so it reflects moves since binding. The
                // !! requires onItemClickListener to be set before any row is tapped.
                itemView.onClick {
                    onItemClickListener!!.onItemClick(itemView, adapterPosition)
                }
            }
        }
    }
}
