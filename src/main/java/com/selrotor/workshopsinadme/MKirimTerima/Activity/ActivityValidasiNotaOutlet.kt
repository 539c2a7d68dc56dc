/*
 * Shows the transactions of one shipment letter, lets the user tick services per transaction, and
 * passes the chosen and unchosen service ids to ActivityTerimaOutlet. Callers must set suratData
 * before launch; onCreate copies it into data and initData reloads it from RetroKurir by idSurat.
 * Events from the adapter recompute the selection, the subtitle and the button state. Search text
 * rebuilds the shown list from data.nota, and a RESULT_OK from ActivityTerimaOutlet closes this
 * screen.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.GlobalAdapter.DaftarTransaksiCheckAdapter
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import com.selrotor.workshopsinadme.MProduksi.Activity.Filter.ActivityFilterTransaksi
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroKurir
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_pilih_transaksi.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityValidasiNotaOutlet : ActivityBase() {
    companion object {
        /**
         * Must be non-null before the activity starts, because onCreate reads it with !! and
         * throws otherwise.
         */
        var suratData: KirimWorkshop? = null
        val INTENT_DATA="data.idsuratkirimworkshop"
    }
    var adapter=DaftarTransaksiCheckAdapter()
    var map=HashMap<String,Any>()
    /**
     * Backing list for the rows; filter clears and refills this same instance, then calls
     * notifyDataSetChanged.
     */
    var list=ArrayList<DBTrx>()
    /**
     * Snapshot of the selection, refreshed on each adapter event; initData uses it to restore
     * check marks after a reload.
     */
    var sel=ArrayList<HashMap<String,Any>>()
    var unSel=ArrayList<HashMap<String,Any>>()
    lateinit var searchView: SearchView
    lateinit var checkAll: CheckBox
    lateinit var data: KirimWorkshop
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pilih_transaksi)
        checkAll= CheckBox(this)
        searchView = SearchView(this)
        supportActionBar?.let {
            it.title="Validasi Transaksi"
            it.subtitle="Pilih nota untuk validasi"
        }
        data= suratData!!
        adapter.replaceData(list)
        // Stays disabled until invokeUi finds at least one checked service.
        bLanjut.isEnabled=false
        // On every emission from adapter.ps, the button and subtitle are refreshed and sel and
        // unSel are snapshotted again.
        comDisp.add(adapter.ps.subscribe {
            invokeUi()
            this.sel=getSelected() as ArrayList<HashMap<String, Any>>
            this.unSel=getUnSelected() as ArrayList<HashMap<String, Any>>
        })
        // For each transaction holder emitted, the service checkboxes inside that row are
        // disabled.
        comDisp.add(adapter.subHolderTransaksi.subscribe {
            it.holder.adapterLayanan.subHolderLayanan.subscribe {
                it.holder.checkLayanan.isEnabled=false
            }
        })
        rv.let {
            it.adapter=this.adapter
            it.layoutManager= LinearLayoutManager(this)
        }
        initData()
        swipe.let {
            it.setOnRefreshListener {
                initData()
            }
        }
        // filter and map return ArrayLists of HashMaps, so the casts to Serializable hold for the
        // extras.
        bLanjut.onClick {
            val intent = Intent(this@ActivityValidasiNotaOutlet, ActivityTerimaOutlet::class.java)
            intent.putExtra(ActivityTerimaOutlet.INTENT_SELECTED_DATA, getSelected() as Serializable)
            intent.putExtra(ActivityTerimaOutlet.INTENT_UNSELECTED_DATA, getUnSelected() as Serializable)
            intent.putExtra(ActivityTerimaOutlet.INTENT_DATA, data.idSurat)
            startActivityForResult(intent, ActivityTerimaOutlet.REQ_CODE)
        }
    }
    fun invokeUi(){
        bLanjut.isEnabled=getSelected().isNotEmpty()
        supportActionBar?.let {
            it.subtitle="${getSelected().size} Dipilih"
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the receive screen succeeds, this screen closes too, so the user does not come
        // back to a stale list.
        if(requestCode == ActivityTerimaOutlet.REQ_CODE && resultCode == Activity.RESULT_OK)finish()
    }
    fun initData(){
        swipe.isRefreshing=true
        RetroKurir.instance().getKirimWorkshop(data.idSurat)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                swipe.isRefreshing=false
                // The fresh response replaces data, so the earlier check flags survive only
                // through sel.
                data = it
                // keep the check state of transactions that were selected before reloading
                data.nota.forEach {trx->
                    val prev = sel.firstOrNull { data -> data["idtransaksi"] == trx.idTransaksi }
                    trx.check = prev != null
                    // Example: if sel holds idtransaksi "T1" with iddetlayanan [5], then T1 is
                    // checked and only its service 5 is ticked; transactions missing from sel are
                    // cleared.
                    trx.layanan.forEach { it.isCheck = (prev?.get("iddetlayanan") as? List<*>)?.contains(it.id) == true }
                }
                // Reapplies the current search so that the shown rows come from the new data.
                filter(searchView.query.toString())
                invokeUi()
            },{
                swipe.isRefreshing=false
                checkAll.isChecked=false
                Toast.makeText(this, RetroApi.getError(it), Toast.LENGTH_SHORT).show()
                it.printStackTrace()
            }).let { comDisp.add(it) }
    }
    fun filter(q:String?){
        // Id and customer name match case-insensitively, while the phone number is matched as a
        // raw substring; a null or empty query shows every transaction.
        var s=q?.toLowerCase()
        list.clear()
        if(!TextUtils.isEmpty(s)){
            list.addAll(data.nota.filter { it.idTransaksi.toLowerCase().contains(s.toString())||it.customer.nama.toLowerCase().contains(s.toString())||it.customer.telp.contains(s.toString()) })
        }else list.addAll(data.nota)
        adapter.notifyDataSetChanged()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                filter(query)
                // Returning false leaves the SearchView's default handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filter(newText)
                return false
            }
        })
        // Item id 0 holds the search view; onOptionsItemSelected maps the same id to the filter
        // screen.
        menu?.add(0,0,0,"Search")?.let {
            it.actionView = searchView
            it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        // Sets the flag on every transaction and service in data.nota, not only on the filtered
        // rows.
        checkAll.setOnCheckedChangeListener { buttonView, isChecked ->
            data.nota.forEach {
                it.check=isChecked
                it.layanan.forEach { it.isCheck=isChecked }
            }
            adapter.notifyDataSetChanged()
            invokeUi()
        }
        checkAll.setPadding(0,0,dip(20),0)
        menu?.add(0,1,0,"Check")?.let {
            it.actionView = checkAll
            it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
           0-> {
               val intent = Intent(this, ActivityFilterTransaksi::class.java)
               intent.putExtra(ActivityFilterTransaksi.INTENT_REQUEST, map)
               startActivityForResult(intent, ActivityFilterTransaksi.INTENT_CODE)
           }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A transaction counts as selected if any of its services is checked; its own check flag is
     * ignored. Example: T1 with service 5 checked and 6 unchecked appears here with [5] and in
     * getUnSelected with [6].
     */
    fun getSelected()=data.nota.filter { it.layanan.any { it.isCheck } }.map {
        hashMapOf<String,Any>("idtransaksi" to it.idTransaksi,"iddetlayanan" to it.layanan.filter { it.isCheck }.map { it.id })
    }
    fun getUnSelected()=data.nota.filter { it.layanan.any { !it.isCheck } }.map {
        hashMapOf<String,Any>("idtransaksi" to it.idTransaksi,"iddetlayanan" to it.layanan.filter { !it.isCheck }.map { it.id })
    }
}
