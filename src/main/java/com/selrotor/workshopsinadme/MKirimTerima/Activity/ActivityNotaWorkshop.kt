/*
 * Lets the user pick transactions, and individual services within them, for a chosen outlet and
 * hands the selection to ActivityTerimaWorkshop. Outlets load into the spinner, and choosing one
 * stores its id in the request map and fetches transactions into list for the adapter. Clicks on
 * transaction, service or check-all boxes set isCheck only on services at C.Tahapan.Kemas and
 * C.Posisi.WORKSHOP. invokeUi then recomputes the selection through getSelected to enable bLanjut,
 * and a RESULT_OK from ActivityTerimaWorkshop closes this screen.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.GlobalAdapter.DaftarTransaksiCheckAdapter
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.GlobalModel.Outlet
import com.selrotor.workshopsinadme.MProduksi.Activity.Filter.ActivityFilterTransaksi
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroData
import com.selrotor.workshopsinadme.RetroClass.RetroKurir
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_pilih_transaksi_produksi.*
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.toast

class ActivityNotaWorkshop : ActivityBase() {
    lateinit var checkAll: CheckBox
    /**
     * initData clears and refills this list in place rather than reassigning it, then only
     * notifies the adapter it was given to at onCreate.
     */
    var list = arrayListOf<DBTrx>()
    var listOutlet = arrayListOf<Outlet>()

    /**
     * Request parameters for listNotaWorkshop: starts with q and idworkshop, gains idoutlet from
     * the spinner, and can be replaced wholesale by the filter screen's result.
     */
    var map = hashMapOf<String, Any>()
    var adapter = DaftarTransaksiCheckAdapter()
    lateinit var adapterOutlet: ArrayAdapter<Outlet>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pilih_transaksi_produksi)
        // Built in code rather than from the layout, because onCreateOptionsMenu mounts it as a
        // menu action view.
        checkAll = CheckBox(this)
        supportActionBar?.title = "Pilih Transaksi"

        map["q"] = ""
        map["idworkshop"] = App.getIdWorkshop()

        adapterOutlet = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOutlet)
        spinOutlet.adapter = adapterOutlet


        adapter.replaceData(list)

        // Stays disabled until invokeUi finds at least one transaction with a checked service.
        bLanjut.isEnabled = false
        // Every checkbox click below pushes the adapter data into ps, so each click re-runs
        // invokeUi.
        comDisp.add(adapter.ps
                .subscribe { invokeUi() }
        )

        // Each emission carries a bound transaction holder and its DBTrx; this wires the
        // transaction checkbox and the nested service list for that row.
        comDisp.add(adapter.subHolderTransaksi
                .subscribe {
                    val holderTrx = it.holder
                    val dTrx = it.data

                    holderTrx.checkTransaksi.onClick {
                        with(dTrx) {
                            // Toggles every service at stage 8000 with posisi 6 to match the
                            // transaction checkbox.
                            layanan
                                    .filter { x -> x.idTahapan == C.Tahapan.Kemas && x.posisi == C.Posisi.WORKSHOP }
                                    .forEach { x -> x.isCheck = holderTrx.checkTransaksi.isChecked }
                        }
                        adapter.notifyDataSetChanged()
                        adapter.ps.onNext(adapter.data as ArrayList<DBTrx>)
                    }
                    // A transaction with no service at Kemas in WORKSHOP cannot be checked, for
                    // example when every service is already DIBUAT_TERIMA.
                    holderTrx.checkTransaksi.isEnabled = dTrx.layanan.any { x -> x.idTahapan == C.Tahapan.Kemas && x.posisi == C.Posisi.WORKSHOP }

                    it.holder.adapterLayanan.subHolderLayanan
                            .subscribe {
                                val holderLyn = it.holder
                                val dLyn = it.data

                                // Only services at Kemas in WORKSHOP are selectable; tvInfo is
                                // hidden first so a note from an earlier emission for the same
                                // holder does not linger.
                                holderLyn.checkLayanan.isEnabled = (dLyn.idTahapan == C.Tahapan.Kemas && dLyn.posisi == C.Posisi.WORKSHOP)
                                holderLyn.tvInfo.visibility = View.GONE
                                // Outside WORKSHOP, DIBUAT_TERIMA gets one note and any other
                                // position another; inside WORKSHOP, a stage below Kemas gets a
                                // third note, while a stage above Kemas shows no note and stays
                                // unselectable.
                                if (dLyn.posisi != C.Posisi.WORKSHOP) {
                                    when (dLyn.posisi) {
                                        C.Posisi.DIBUAT_TERIMA -> {
                                            holderLyn.tvInfo.visibility = View.VISIBLE
                                            holderLyn.tvInfo.text = "* Layanan telah dibuatkan surat pengiriman"
                                        }
                                        else -> {
                                            holderLyn.tvInfo.visibility = View.VISIBLE
                                            holderLyn.tvInfo.text = "* Layanan tidak tersedia"
                                        }
                                    }
                                } else {
                                    if (dLyn.idTahapan < C.Tahapan.Kemas) {
                                        holderLyn.tvInfo.visibility = View.VISIBLE
                                        holderLyn.tvInfo.text = "* Belum selesai dikerjakan"
                                    }
                                }
                                holderLyn.checkLayanan.onClick {
                                    dLyn.isCheck = holderLyn.checkLayanan.isChecked
                                    adapter.notifyDataSetChanged()
                                    adapter.ps.onNext(adapter.data as ArrayList<DBTrx>)
                                }
                            }
                }
        )

        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)

        // Transactions are not fetched here; map has no idoutlet until the spinner reports a
        // selection.
        getOutlet()

        swipe.setOnRefreshListener { initData() }


        // The local map shadows the field. The selection goes out twice, as INTENT_DATA and under
        // nota_terima_workshop, together with the spinner's outlet name and id.
        bLanjut.onClick {
            val intent = Intent(this@ActivityNotaWorkshop, ActivityTerimaWorkshop::class.java)

            val map = hashMapOf<String, Any>()
            map["nota_terima_workshop"] = getSelected()
            map["nama_outlet"] = (spinOutlet.selectedItem as Outlet).namaOutlet
            map["idoutlet"] = (spinOutlet.selectedItem as Outlet).idOutlet

            intent.putExtra(ActivityTerimaWorkshop.INTENT_DATA, getSelected() as Serializable)
            intent.putExtra(ActivityTerimaWorkshop.MAP_DATA, map)
            startActivityForResult(intent, ActivityTerimaWorkshop.CODE)
        }

        spinOutlet.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?,
                                        view: View?,
                                        position: Int,
                                        id: Long) {
                // Changing outlet rewrites idoutlet in the shared request map and refetches, so
                // the list always matches the spinner.
                map["idoutlet"] = listOutlet[position].idOutlet
                initData()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
    }

    /**
     * The count is of transactions, not services: two transactions with any checked service give
     * "2 Dipilih" and an enabled button.
     */
    fun invokeUi() {
        bLanjut.isEnabled = getSelected().isNotEmpty()
        supportActionBar?.subtitle = "${getSelected().size} Dipilih"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ActivityTerimaWorkshop.CODE && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == ActivityFilterTransaksi.INTENT_CODE && resultCode == Activity.RESULT_OK) {
            // The returned map replaces every key, idworkshop and idoutlet included; nothing is
            // fetched here, so it applies on the next refresh or outlet change.
            map = data?.getSerializableExtra(ActivityFilterTransaksi.INTENT_REQUEST) as HashMap<String, Any>
        }
    }

    /**
     * Outlets for the owner are refilled into listOutlet in place, because adapterOutlet was built
     * over that same list instance.
     */
    fun getOutlet() {
        comDisp.add(RetroData.instance().listOutlet(App.getIdOwner(), "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    listOutlet.clear()
                    listOutlet.addAll(it)
                    adapterOutlet.notifyDataSetChanged()
                }, {
                    toast(RetroApi.getError(it))
                }))
    }

    /**
     * Both outcomes stop the refresh indicator and reset checkAll. If checkAll was checked,
     * unchecking it fires its listener, which clears isCheck on eligible services of the newly
     * loaded list.
     */
    fun initData() {
        swipe.isRefreshing = true
        Log.i("REQ_POSISI_WS", Gson().toJson(map))
        comDisp.add(RetroKurir.instance().listNotaWorkshop(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    swipe.isRefreshing = false
                    list.clear()
                    list.addAll(it)
                    adapter.notifyDataSetChanged()
                    checkAll.isChecked = false
                    invokeUi()
                }, {
                    swipe.isRefreshing = false
                    toast(RetroApi.getError(it))
                    checkAll.isChecked = false
                }))
    }

    /**
     * Item id 1 is the check-all action view and id 0 the filter button, which
     * onOptionsItemSelected matches by number.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        checkAll.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            for (trx in list)
                // Check-all touches only eligible services, so ineligible ones keep whatever
                // isCheck they already had.
                trx.layanan.filter { x -> x.idTahapan == C.Tahapan.Kemas && x.posisi == C.Posisi.WORKSHOP }.forEach { x -> x.isCheck = b }
            adapter.notifyDataSetChanged()
            invokeUi()
        }
        val item = menu?.add(0, 1, 0, "Check")
        item?.actionView = checkAll
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu?.add(0, 0, 0, "Filter")?.apply {
            this.setIcon(R.drawable.ic_filter)
            this.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only id 0 is handled; the current request map is sent so the filter screen can start from
     * it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> {
                val intent = Intent(this, ActivityFilterTransaksi::class.java)
                intent.putExtra(ActivityFilterTransaksi.INTENT_REQUEST, map)
                startActivityForResult(intent, ActivityFilterTransaksi.INTENT_CODE)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds one map per transaction having at least one checked service. Services a, b, c with a
     * and c checked give selected 2, unselected [b], total 3, iddetlayanan [a, c].
     */
    fun getSelected(): MutableList<HashMap<String, Any>> {
        val returnValue = arrayListOf<HashMap<String, Any>>()
        val listTrx = list.filter { x -> x.layanan.any { y -> y.isCheck } }
        returnValue.addAll(listTrx.map {
            val map = hashMapOf<String, Any>()
            map["idtransaksi"] = it.idTransaksi
            map["selected"] = it.layanan.filter { x -> x.isCheck }.size
            map["unselected"] = it.layanan.filter { x -> !x.isCheck }.map { x -> x.id }
            map["total"] = it.layanan.size
            map["iddetlayanan"] = it.layanan.filter { x -> x.isCheck }.map { x -> x.id }
            return@map map
        })
        return returnValue
    }

}
