/*
 * Shows a two-level checklist: each transaction row lists its customer, dates and a nested list of
 * service lines, and every level has a tri-state checkbox. Ticking a transaction sets all of its
 * services, while ticking a service changes only that service. Both handlers then redraw the whole
 * outer list, so each transaction checkbox is recomputed from its services in bind. After any
 * toggle the full transaction list is emitted on ps. Each adapter also emits holder, position and
 * item on its own subject every time a row is bound.
 */
package com.selrotor.workshopsinadme.GlobalAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.selrotor.workshopsinadme.GlobalModel.DBDetail
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroTransaksi
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.NumF
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.toast

class DaftarTransaksiCheckAdapter: GlobalRecyclerAdapter<DBTrx, DaftarTransaksiCheckAdapter.DBTrxHolder>(){

    /**
     * Assigned in onCreateViewHolder from the parent view, so it is only usable once the first row
     * has been created.
     */
    lateinit var context: Context
    /**
     * Emits the outer adapter's whole backing list after every transaction or service checkbox
     * click, whichever row changed.
     */
    var ps = PublishSubject.create<ArrayList<DBTrx>>()

    inner class AdapterBundleTransaksi(var holder: DBTrxHolder, var position: Int, var data: DBTrx)
    var subHolderTransaksi = PublishSubject.create<AdapterBundleTransaksi>()

    inner class DBTrxHolder(var v: View): RecyclerView.ViewHolder(v){
        var tvIdTransaksi = v.findViewById<TextView>(R.id.tvIdTransaksi)
        var tvNamaCustomer = v.findViewById<TextView>(R.id.tvNamaCustomer)
        var tvTelpCustomer = v.findViewById<TextView>(R.id.tvTelpCustomer)
        var adapterLayanan = DaftarLayananCheckAdapter()
        var checkTransaksi = v.findViewById<IndeterminateCheckBox>(R.id.checkTransaksi)
        var tvValid = v.findViewById<TextView>(R.id.tagValid)

        init {
            v.findViewById<RecyclerView>(R.id.rvLayanan).apply {
                adapter = adapterLayanan
                // The outer context is already set here because onCreateViewHolder assigns it
                // before it constructs the holder.
                layoutManager = LinearLayoutManager(this@DaftarTransaksiCheckAdapter.context)
            }

            // A true state checks every service of the transaction, and a false or null state
            // unchecks them all, because only an exact true passes the comparison below.
            v.findViewById<IndeterminateCheckBox>(R.id.checkTransaksi).onClick {
                val d = getData(position)
                d.isCheck = v.findViewById<IndeterminateCheckBox>(R.id.checkTransaksi).state
                d.layanan.forEach { it.isCheck = d.isCheck == true }
                // Rebinding every row also refills each nested adapter, so the changed service
                // checkboxes are redrawn.
                notifyDataSetChanged()
                ps.onNext(data as ArrayList<DBTrx>)
            }
        }

        fun bind(d: DBTrx, pos: Int){

            // Needed before any service checkbox is clicked, because that click handler reaches
            // the outer list and ps through this reference.
            adapterLayanan.parentAdapter = this@DaftarTransaksiCheckAdapter
            adapterLayanan.replaceData(d.layanan)
            adapterLayanan.notifyDataSetChanged()

            v.findViewById<TextView>(R.id.tvIdTransaksi).text = d.idTransaksi
            v.findViewById<TextView>(R.id.tvNamaCustomer).text = d.customer.nama
            v.findViewById<TextView>(R.id.tvTelpCustomer).text = d.customer.telp
            v.findViewById<TextView>(R.id.tvSelesai).text = DF.format(d.tanggalSelesai)
            v.findViewById<TextView>(R.id.tvTerima).text = DF.format(d.tanggalTerima)

            // none checked -> false, all checked -> true, some checked -> indeterminate (null)
            v.findViewById<IndeterminateCheckBox>(R.id.checkTransaksi).apply {
                if(!d.layanan.any { it.isCheck }){
                    state = false
                }else {
                    // For example, 2 of 3 services checked gives a count of 2, which is not 3, so
                    // the state becomes indeterminate.
                    val count = d.layanan.count { it.isCheck }
                    state = if (count == d.layanan.size) true else null
                }
            }


        }


    }


    class DaftarLayananCheckAdapter: GlobalRecyclerAdapter<DBDetail, DaftarLayananCheckAdapter.DBDetailHolder>(){

        lateinit var context: Context
        /**
         * Set by the outer holder's bind, never by this adapter itself.
         */
        lateinit var parentAdapter: DaftarTransaksiCheckAdapter

        inner class AdapterBundleLayanan(var holder: DBDetailHolder, var position: Int, var data: DBDetail)

        var subHolderLayanan = PublishSubject.create<AdapterBundleLayanan>()

        inner class DBDetailHolder(var v: View): RecyclerView.ViewHolder(v){
            var checkLayanan = v.findViewById<IndeterminateCheckBox>(R.id.checkLayanan)
            var tvLayanan = v.findViewById<TextView>(R.id.tvLayanan)
            var tvQtySatuan = v.findViewById<TextView>(R.id.tvQtySatuan)
            var tvValid = v.findViewById<TextView>(R.id.tagValidLayanan)
            var tvInfo = v.findViewById<TextView>(R.id.tvInfo)
            var tvTahapan = v.findViewById<TextView>(R.id.tvTahapan)
            var bLihatItem = v.findViewById<TextView>(R.id.bLihatItem)

            init {
                v.findViewById<IndeterminateCheckBox>(R.id.checkLayanan).onClick {
                    // Only the service is updated here. The transaction's displayed state is
                    // derived again from its services when the outer rows rebind.
                    getData(position).isCheck = v.findViewById<IndeterminateCheckBox>(R.id.checkLayanan).state
                    parentAdapter.notifyDataSetChanged()
                    parentAdapter.ps.onNext(parentAdapter.data as ArrayList<DBTrx>)
                }

            }

            fun bind(d: DBDetail, pos: Int){
                v.findViewById<TextView>(R.id.tvLayanan).text = d.layanan.nama
                v.findViewById<TextView>(R.id.tvQtySatuan).text = "${NumF.format(d.jumlahBeli)} ${d.layanan.satuan.satuan}"
                v.findViewById<IndeterminateCheckBox>(R.id.checkLayanan).state = d.isCheck
                v.findViewById<TextView>(R.id.tvTahapan).text = d.tahapan

                // The listener is replaced on every bind, so it always acts on the service
                // currently shown in this row.
                v.findViewById<TextView>(R.id.bLihatItem).onClick {
                    // Items already on the service are shown at once. Otherwise they are fetched
                    // by the service id on an io thread and delivered on the main thread.
                    if(d.item != null && !d.item.isEmpty()){
                        showAlert(d)
                    }else{
                        var compo = RetroTransaksi.instance().getDetItem(d.id)
                                .observeOn(
                                        AndroidSchedulers.mainThread()
                                ).subscribeOn(
                                        Schedulers.io()
                                )
                        compo.subscribe({ item ->
                            d.item = item
                            showAlert(d)
                        }, { t -> context.toast("Gagal mengambil item") })
                    }

                }
            }

            fun showAlert(d: DBDetail) {
                context.alert {
                    title = "Daftar Item"
                    // Builds one "quantity name" line per item and trims the trailing newline. Two
                    // items give two lines with no blank line after them.
                    var msg = ""
                    d.item.forEach {
                        msg += "${NumF.format(it.jumlah)} ${it.item.namaItem}" + "\n"
                    }
                    message = msg.trim('\n')
                    positiveButton(android.R.string.ok) { }
                }.show()
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DBDetailHolder {
            // This adapter's own context, which showAlert and the error toast depend on.
            context = parent.context
            var view = LayoutInflater.from(context).inflate(R.layout.row_v2_check_transaksi_layanan, parent, false)
            return DBDetailHolder(view)
        }

        override fun onBindViewHolder(holder: DBDetailHolder, position: Int) {
            holder.bind(getData(position), position)
            // Emitted after bind, so a subscriber sees the row already filled.
            subHolderLayanan.onNext(AdapterBundleLayanan(holder, position, getData(position)))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DBTrxHolder {
        context = parent.context
        var view = LayoutInflater.from(context).inflate(R.layout.row_v2_check_transaksi, parent, false)
        return DBTrxHolder(view)
    }

    override fun onBindViewHolder(holder: DBTrxHolder, position: Int) {
        holder.bind(getData(position), position)
        // Emitted once per bind, so the same position can appear many times as rows are recycled
        // or redrawn.
        subHolderTransaksi.onNext(AdapterBundleTransaksi(holder, position, getData(position)))
    }

}
