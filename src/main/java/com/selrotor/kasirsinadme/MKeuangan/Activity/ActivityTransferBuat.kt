/*
 * Builds a deposit ("Setor") transfer that moves money out of the workshop account into one or
 * more chosen accounts, then sends it to the server. onCreate calls reqInit to fill the transfer
 * header in data, wires the split list to AdapterSplit and loads accounts through initData. Each
 * row added in showAdd goes into split, which reqInit also hands to data, and saveSetor submits
 * data. After each adapter change, an observer recomputes the total and re-enables the add and
 * save buttons, so the list and the buttons stay in step.
 */
package com.selrotor.kasirsinadme.MKeuangan.Activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.storage.FirebaseStorage
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter
import com.selrotor.workshopsinadme.GlobalModel.Karyawan
import com.selrotor.workshopsinadme.GlobalModel.Workshop
import com.selrotor.workshopsinadme.MKeuangan.Model.AkunAkun
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroData
import com.selrotor.workshopsinadme.RetroClass.RetroKeuangan
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.DateTimePicker
import com.selrotor.workshopsinadme.Tools.Duwik
import com.selrotor.workshopsinadme.Tools.NumF
import com.selrotor.workshopsinadme.Tools.NumberFetch

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.UUID

import kotlinx.android.synthetic.main.activity_transfer_buat.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.toast

class ActivityTransferBuat : ActivityBase() {

    lateinit var adapter: ArrayAdapter<AkunAkun>
    lateinit var picker: DateTimePicker
    var listAkunSetor = arrayListOf<AkunAkun>()
    var data = Transfer()
    var adapterSplit= AdapterSplit()
    var split = arrayListOf<Transfer>()


    /**
     * setContentView must run before reqInit, because reqInit ends by writing the total into
     * tvtotalSetor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_buat)
        reqInit()

        adapterSplit.replaceData(split)
        // Runs after every notifyDataSetChanged on adapterSplit: after adding a row, removing a
        // row, or loading the workshop account.
        adapterSplit.registerAdapterDataObserver(object:RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                super.onChanged()
                showTotalSetor()
                vNoSetor.visibility = if(split.isEmpty()) View.VISIBLE else View.GONE
                // More rows are allowed only while more than 1 of the balance is still unassigned,
                // e.g. saldo 100000 with rows totalling 99999.5 leaves 0.5, so the button is
                // disabled.
                bAddSplit.isEnabled = akunWorkshop.saldo - totalSetor > 1

                bSimpan.isEnabled = totalSetor > 0 && split.isNotEmpty()
            }
        })

        // Stays disabled until the workshop account has loaded and the observer has compared its
        // balance with the total.
        bAddSplit.isEnabled = false
        rvSplit.adapter = adapterSplit
        rvSplit.layoutManager = LinearLayoutManager(ctx)

        picker = DateTimePicker(ctx)
        // The picker gives back both a display string and a timestamp; only the timestamp is
        // stored on the transfer.
        picker.setDismissListener { date, dateTime ->
            data.waktuTransfer = dateTime
            iTanggalTx.setText(date)
        }

        // Built over listAkunSetor itself, so initData fills it by changing that list in place.
        adapter = ArrayAdapter(ctx,android.R.layout.simple_spinner_dropdown_item,listAkunSetor)
        iTanggalTx.setText(DF.format(data.waktuTransfer))
        // With no cursor and no focus, the keyboard never opens, and the date can only be changed
        // through the picker.
        iTanggalTx.isCursorVisible = false
        iTanggalTx.isFocusable = false
        iTanggalTx.onClick { picker.show() }

        //swipe init
        swipe.setOnRefreshListener { initData() }
        //button
        bSimpan.onClick { saveSetor() }
        initData()
    }

    /**
     * Holds a default AkunAkun until getAkunWorkshop succeeds; its saldo caps every split amount.
     */
    var akunWorkshop: AkunAkun = AkunAkun()


    /**
     * Recomputed on every read, e.g. rows of 50000 and 25000 give 75000.
     */
    val totalSetor get() = (split.sumByDouble { it.nominal })

    fun showTotalSetor() {
        tvtotalSetor.text = Duwik.format(totalSetor)
    }


    /**
     * Fills the transfer header from App config and ids; the transfer starts as Pending, and its
     * transfer time defaults to its creation time.
     */
    fun reqInit() {
    data.apply {

        workshop = Workshop().apply {
            nama = App.getCfg("nama_workshop")
            telp = App.getCfg("telp")
            alamat = App.getCfg("alamat_workshop")
            idWorkshop = App.getIdWorkshop()
        }
        karyawan = Karyawan().apply {
            namaKaryawan = App.getCfg("nama_karyawan")
            idKaryawan = App.getIdKaryawan()
        }
        uuid = UUID.randomUUID().toString()
        idKaryawan = App.getIdKaryawan()
        idOwner = App.getIdOwner()
        idWorkshop = App.getIdWorkshop()
        relatedId = App.getIdWorkshop()
        relatedType = "workshop"
        status = Transfer.Status.Pending
        jenis = Transfer.Jenis.Setor
        waktu = System.currentTimeMillis()
        waktuTransfer = waktu
        // data is given the activity's split list, the same list that showAdd appends to.
        split = this@ActivityTransferBuat.split

        showTotalSetor()

    }
    }










    /**
     * Shows one row per split: the receiving account's name and the formatted amount.
     */
    class AdapterSplit():GlobalRecyclerAdapter<Transfer, AdapterSplit.ViewHolder>()
    {


        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v){
            var tvTujuan = itemView.findViewById<TextView>(R.id.tvAkunTujuan)
            var tvNominal   = itemView.findViewById<TextView>(R.id.tvNominal)
            var bClear   = itemView.findViewById<View>(R.id.bClear)
            init {
                bClear.onClick {
                    // The adapter removes the tapped row from its own data list; the notify then
                    // reruns the activity's observer, which updates the total and the buttons.
                    data.removeAt(adapterPosition)
                    notifyDataSetChanged()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_split_setor,parent,false))

        }

        override fun onBindViewHolder(h: ViewHolder, position: Int) {
            val data = getData(position)
            h.tvTujuan.text = data.akunDebet.namaAkun
            h.tvNominal.text = Duwik.format(data.nominal)
        }

    }



    fun showAdd() {
        LayoutInflater.from(ctx).inflate(R.layout.alert_split_setor,null,false).let {


            // A separate spinner adapter over the same account list, used only by this dialog.
            val adapter = ArrayAdapter(ctx,android.R.layout.simple_spinner_item,listAkunSetor)


            val iNominal = it.findViewById<EditText>(R.id.iNominal)
            val spinAkunSetor = it.findViewById<Spinner>(R.id.spinAkunSetor)

            // Prefills the unassigned balance, e.g. saldo 100000 minus a total of 75000 gives
            // 25000.
            iNominal.setText(NumF.format(akunWorkshop.saldo-totalSetor))
            // Accepts unsigned digits with a decimal point.
            iNominal.keyListener = DigitsKeyListener.getInstance(false,true)

            // caps the entered amount at the balance not yet assigned to a split
            iNominal.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val text = s.toString()
                    val nominal = NumberFetch.getDouble(text, null)
                    // If the typed amount goes over the unassigned balance, the text is reset to
                    // that balance. The listener is removed around setText so it does not fire on
                    // its own change. For example, typing 30000 with 25000 left resets the field
                    // to 25000.
                    if (nominal>akunWorkshop.saldo-totalSetor){
                        iNominal.removeTextChangedListener(this)
                        iNominal.setText(NumF.format(akunWorkshop.saldo - totalSetor))
                        iNominal.addTextChangedListener(this)
                    }
                }
            })

            spinAkunSetor.adapter =adapter

            alert {
                title = "Tambah Setoran"
                customView =it

                positiveButton("Tambah") {
                    val akunDebet = listAkunSetor[spinAkunSetor.selectedItemPosition]
                    val nominal = NumberFetch.getDouble(iNominal, null)
                    // Rejects zero or negative amounts, and the row is not added.
                    if (nominal<=0){
                        toast("Nominal kosong")
                        return@positiveButton
                    }
                    // Each row debits the chosen account and credits the workshop account, and
                    // gets its own uuid.
                    split.add(Transfer().apply {
                        idAkunDebet = akunDebet.idAkun
                        idAkunKredit = akunWorkshop.idAkun

                        akunKredit = akunWorkshop
                        this.akunDebet = akunDebet

                        this.nominal = nominal
                        uuid = UUID.randomUUID().toString()
                    })
                    // Triggers the observer so the total and the button states reflect the new
                    // row.
                    adapterSplit.notifyDataSetChanged()
                }
                negativeButton("Batal") {
                }

            }.show()


        }
    }


    /**
     * Copies the free-text note into the header just before sending.
     */
    fun assign() {
        data.apply {
            keterangan =iKeterangan.text.toString()
        }
    }

    fun saveSetor() {
        alert {
            title = "Buat setoran"
            message = "Anda akan membuat setoran sesuai data yang telah diisi. Apakah anda ingin melanjutkan"

            positiveButton("YA") {
                assign()

                if (checkData()) {
                    showLoading()


                    // Runs the request on the io scheduler and handles the result on the main
                    // thread. The disposable joins comDisp.
                    comDisp += RetroKeuangan.instance().addTransferSplit(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        {
                            hideLoading()

                            alert{
                                title = "Setoran Sukses"
                                // The response body text is shown as the success message; the
                                // dialog cannot be dismissed without SELESAI, which closes the
                                // activity.
                                message = it.string()

                                isCancelable = false

                                positiveButton("SELESAI") { finish() }

                            }.show()



                        },
                        {
                            hideLoading()
                            toast(RetroApi.getError(it))
                        }
                    )
                }
            }

            negativeButton("TIDAK") {}

        }.show()
    }

    /**
     * Starts two independent loads. Either failure emits on errors, and firstElement makes sure
     * only one "Gagal memuat data" dialog appears per call, even if both loads fail. "Muat ulang"
     * calls initData again, which makes a fresh subject.
     */
    fun initData() {
        val errors = PublishSubject.create<Int>()
        comDisp += errors.firstElement().subscribe {

            alert {
                message = "Gagal memuat data"
                isCancelable =false

                positiveButton("Muat ulang"){ initData() }
                negativeButton("Keluar"){finish()}
            }.show()
        }


        // Requests the owner's accounts in the two listed category codes.
        val dAkunSetor = hashMapOf<String,Any>(
            "idowner" to App.getIdOwner(),
            "idkategori" to arrayListOf("1.01.000","1.02.000")

        )
        comDisp += RetroData.instance().listAkun(dAkunSetor).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // Refills the list in place, because both spinner adapters read this same list
                // object.
                listAkunSetor.clear()
                listAkunSetor.addAll(it)
                adapter.notifyDataSetChanged()
                swipe.isRefreshing =false

                // The add button only responds after the account list has loaded at least once.
                bAddSplit.onClick {
                    showAdd()
                }
            },
            {
                it.printStackTrace()
                errors.onNext(1)
                // Besides the dialog, the error text is written to err.html in Firebase Storage.
                FirebaseStorage.getInstance().reference.child("err.html").putBytes(RetroApi.getError(it).toByteArray())
            }
        )

        comDisp += RetroData.instance().getAkunWorkshop(App.getIdOwner() , App.getIdWorkshop()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // Setting idAkunKredit on the header and notifying adapterSplit reruns the
                // observer, so the add-button check uses the loaded balance.
                akunWorkshop = it
                tvSaldo.text = Duwik.format(akunWorkshop.saldo)
                data.idAkunKredit = akunWorkshop.idAkun
                swipe.isRefreshing=false
                adapterSplit.notifyDataSetChanged()
            },
            {
                it.printStackTrace()
                errors.onNext(1)
            }
        )

    }
    /**
     * saveSetor calls this as a gate after assign and before sending.
     */
    fun checkData():Boolean{
        return true // nothing to check
    }
}
