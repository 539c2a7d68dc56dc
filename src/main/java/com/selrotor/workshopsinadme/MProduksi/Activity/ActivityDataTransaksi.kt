package com.selrotor.workshopsinadme.MProduksi.Activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.ActivityGalleryPicker
import com.selrotor.workshopsinadme.ActivityPrint
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.GlobalAdapter.AdapterPhotoFix
import com.selrotor.workshopsinadme.GlobalAdapter.ReviewBayarAdapter
import com.selrotor.workshopsinadme.GlobalModel.DBBayar
import com.selrotor.workshopsinadme.GlobalModel.DBDetail
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.GlobalModel.Satuan
import com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi.ProsesTimeLineAdapter
import com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi.ReviewBeliAdapter
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroTransaksi
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.Duwik
import com.selrotor.workshopsinadme.Tools.Kicker
import com.selrotor.workshopsinadme.Tools.NumF
import com.selrotor.workshopsinadme.Tools.QRGenerate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlinx.android.synthetic.main.activity_detail_transaksi.*

import org.talrofen.btprint.Interface.Printable
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityDataTransaksi : ActivityBase(), View.OnClickListener {

    /**
     * Assigned to the activity itself in onCreate and used as the Context for colours, popups and
     * adapters.
     */
    lateinit var context: Context
    lateinit var fm: FragmentManager
    lateinit var data: DBTrx
    /**
     * Read from the intent with `!!`, so starting this activity without an INTENT_DATA parcelable
     * fails in onCreate. Only its idTransaksi is used.
     */
    lateinit var dataRaw: DBTrx
    /**
     * Rebuilt on every render so that it holds the latest `data` under INTENT_DATA.
     */
    lateinit var b: Bundle
    /**
     * This and the three adapters below are replaced with new instances each time setContent runs.
     */
    lateinit var adapterPhoto: AdapterPhotoFix
    lateinit var adapterPhotoAmbil: AdapterPhotoFix
    lateinit var adapterPhotoAntarSukses: AdapterPhotoFix
    lateinit var adapterPhotoAntarGagal: AdapterPhotoFix
    lateinit var kicker: Kicker

    companion object {
        val INTENT_DATA = "transaksi.intent.data"
        val DBTRX_DATA = "transaksi.dbtrx.data"
        val AMBIL_LUNAS_DATA = "transaksi.lunas.data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_transaksi)
        // Kicker's onKick is overridden to reload. The reload is skipped while the swipe spinner
        // shows, so a kick never starts a second request on top of one already in flight.
        kicker = object : Kicker(this){
            override fun onKick() {
                uiRunner {
                    if(!findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing){
                        initData()
                    }
                }
            }
        }

        ButterKnife.bind(this)

        // Kept apart from `data`: this snapshot never changes, while `data` is replaced after
        // every fetch.
        dataRaw = intent.getParcelableExtra<DBTrx>(INTENT_DATA)!!

        context = this
        fm = supportFragmentManager

        swipe.setOnRefreshListener {
            initData()
        }

        // Content stays hidden until setContent runs, so a failed first load leaves only the
        // spinner area visible.
        nsv.visibility = View.GONE

        // onResume also calls initData, so a fresh start issues two requests, one here and one
        // from onResume.
        initData()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Turns the spinner on, then fetches the transaction on the io scheduler and handles the
     * result on the main thread. The subscription is added to comDisp.
     */
    fun initData() {
        swipe.isRefreshing = true
        comDisp.addAll(RetroTransaksi.instance().getTransaksi(dataRaw.idTransaksi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { trx ->

                            swipe.isRefreshing = false

                            // Replacing the whole object means every later read, including print
                            // lambdas created earlier, sees the newest record.
                            data = trx

                            setContent()

                        },
                        {

                            // On error the spinner is simply stopped. Any previously rendered
                            // content and the old `data` stay on screen unchanged.
                            swipe.isRefreshing = false

                        }
                ))

    }

    override fun onStart() {
        super.onStart()
        // Kicks are received only between onStart and onStop.
        kicker.register()
    }

    override fun onStop() {
        super.onStop()
        kicker.unRegister()
    }


    private fun setContent() {

        nsv.visibility = View.VISIBLE

        b = Bundle()
        b.putParcelable(INTENT_DATA, data)


        vEditAntar.onClick {

        }

        bAddFoto.onClick {
            ActivityGalleryPicker.start(this@ActivityDataTransaksi, "transaksi", data.idTransaksi, true)
        }

        // Chooses the delivery banner. Status 1 means the delivery is assigned (yellow), 2
        // delivered (green), 3 failed (red) and 0 scheduled (primary colour). Any other status
        // leaves the banner as the previous render set it.
        when(data.isAntar() == 1) {
            true ->
                when (data.statusAntar) {
                    1 -> {
                        rootAntar.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow))
                        tvInfoAntar.textAlignment = View.TEXT_ALIGNMENT_TEXT_START


                        // Date and address are bolded by spanning their full length. A missing
                        // pengantaran falls back to "(Tanpa alamat)".
                        val tanggalAntar = SpannableString(DF.format(data.tanggalAntar))
                        tanggalAntar.setSpan(StyleSpan(Typeface.BOLD), 0, tanggalAntar.length, 0)

                        val alamatAntar = SpannableString(data.pengantaran?.lokasi ?: "(Tanpa alamat)")
                        alamatAntar.setSpan(StyleSpan(Typeface.BOLD), 0, alamatAntar.length, 0)

                        tvInfoAntar.text = TextUtils.concat(
                                "Transaksi ini ditugaskan antar pada ",
                                tanggalAntar,
                                " ke alamat\n\n",
                                alamatAntar
                       )
                    }
                    2 -> {
                        rootAntar.setBackgroundColor(ContextCompat.getColor(context, R.color.green))
                        tvInfoAntar.textAlignment = View.TEXT_ALIGNMENT_CENTER

                        tvInfoAntar.text = "Transaksi telah sukses diantar"
                        // Hides the "configure" hint. Case 3 sets its text and underline but does
                        // not change its visibility.
                        tvInfoAtur.visibility = View.GONE

                        vEditAntar.onClick {

                        }
                    }
                    3 -> {
                        rootAntar.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
                        tvInfoAntar.textAlignment = View.TEXT_ALIGNMENT_CENTER

                        tvInfoAntar.text = "Transaksi gagal diantar"

                        tvInfoAtur.text = "Klik disini untuk mengatur ulang"
                        tvInfoAtur.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    }
                    0 -> {
                        rootAntar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        tvInfoAntar.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

                        val tanggalAntar = SpannableString(DF.format(data.tanggalAntar))
                        tanggalAntar.setSpan(StyleSpan(Typeface.BOLD), 0, tanggalAntar.length, 0)

                        val alamatAntar = SpannableString(data.pengantaran?.lokasi ?: "(Tanpa alamat)")
                        alamatAntar.setSpan(StyleSpan(Typeface.BOLD), 0, alamatAntar.length, 0)

                        tvInfoAntar.text = TextUtils.concat(
                                "Transaksi ini dijadwalkan antar pada ",
                                tanggalAntar,
                                " ke alamat\n\n",
                                alamatAntar
                        )
                    }
                }
            false -> {
                rootAntar.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_600))
                tvInfoAntar.textAlignment = View.TEXT_ALIGNMENT_CENTER

                tvInfoAntar.text = "Transaksi tidak diantar"
            }
        }


        // The progress fraction is scaled to a whole percent. For example, 0.456 becomes 45.6 and
        // toInt truncates it to 45.
        val progress = (data.progress * 100).toInt()
        prTransaksi.progress = progress

        tvIdTransaksi.text = data.idTransaksi

        val namaTel = data.namaCustomer + " (" + data.telpCustomer + ")"

        // Each gallery below follows the same pattern: a horizontal read-only adapter with delete
        // and status indicators off, and its section hidden when its photo list is empty.
        vGalleryJemput.visibility = when(data.transaksiFotoJemput.isEmpty()){
            true -> View.GONE
            false -> View.VISIBLE
        }
        rvGalleryJemput.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        val adaptPhotojemput = AdapterPhotoFix()
        adaptPhotojemput.enableDelete = false
        adaptPhotojemput.enableStatusIndicator = false
        adaptPhotojemput.replaceData(data.transaksiFotoJemput)
        rvGalleryJemput.adapter = adaptPhotojemput

        // Gallery
        adapterPhoto = AdapterPhotoFix()
        adapterPhoto.replaceData(data.transaksiFotoNota)
        adapterPhoto.enableDelete = false
        adapterPhoto.enableStatusIndicator = false
        rvGallery.adapter = adapterPhoto
        rvGallery.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        vGallery.visibility = if(data.transaksiFotoNota.isEmpty()){
            View.GONE
        } else {
            View.VISIBLE
        }

        adapterPhotoAmbil = AdapterPhotoFix()
        adapterPhotoAmbil.enableDelete = false
        adapterPhotoAmbil.enableStatusIndicator = false
        adapterPhotoAmbil.replaceData(data.transaksiFotoAmbil)
        rvGalleryAmbil.adapter = adapterPhotoAmbil
        rvGalleryAmbil.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        vGalleryAmbil.visibility = if(data.transaksiFotoAmbil.isEmpty()){
            View.GONE
        } else {
            View.VISIBLE
        }

        adapterPhotoAntarSukses= AdapterPhotoFix()
        adapterPhotoAntarSukses.enableDelete = false
        adapterPhotoAntarSukses.enableStatusIndicator = false
        adapterPhotoAntarSukses.replaceData(data.transaksiFotoAntarSukses)
        rvGalleryAntarSukses.adapter = adapterPhotoAntarSukses
        rvGalleryAntarSukses.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        vGalleryAntarSukses.visibility = if(data.transaksiFotoAntarSukses.isEmpty()){
            View.GONE
        } else {
            View.VISIBLE
        }

        adapterPhotoAntarGagal= AdapterPhotoFix()
        adapterPhotoAntarGagal.enableDelete = false
        adapterPhotoAntarGagal.enableStatusIndicator = false
        adapterPhotoAntarGagal.replaceData(data.transaksiFotoAntarGagal)
        rvGalleryAntarGagal.adapter = adapterPhotoAntarGagal
        rvGalleryAntarGagal.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        vGalleryAntarGagal.visibility = if(data.transaksiFotoAntarGagal.isEmpty()){
            View.GONE
        } else {
            View.VISIBLE
        }

        tvCust.text = namaTel
        // The dates are raw numbers wrapped in Date, which reads them as epoch milliseconds.
        tvTanggalSelesai.text = C.DateFormatter.format(Date(data.tanggalSelesai))
        tvTanggalTerima.text = C.DateFormatter.format(Date(data.tanggalTerima))

        // The QR code encodes the transaction id as a 120×120 bitmap drawn in the `abu` colour.
        imgQr.setImageBitmap(QRGenerate.QRCode(data.idTransaksi, 120, 120, ContextCompat.getColor(context, R.color.abu)))

        // All three helpers read `data`, so they depend on the assignment made in the fetch
        // callback.
        setInfoTransaksi()
        setInfoBayar()
        setInfoOps()

        btnPrint.onClick {
            val menups = PopupMenu(context, btnPrint)
            menups.menu.add(0, 0, 0, "Cetak Label Produksi")
            menups.menu.add(0, 1, 0, "Cetak Label Singkat")

            // Menu item ids 0 and 1 are passed straight to doPrint. The listener returns false.
            menups.setOnMenuItemClickListener { doPrint(it.itemId);false }

            menups.show()
        }
    }

    /**
     * Maps menu id 0 to the production label and 1 to the short list label. Any other id gives
     * null, so no print activity is started.
     */
    fun doPrint(itemId: Int) {

        val print: Printable? = when(itemId){
            // The lambda reads the `data` field when the printer invokes it, not when the menu
            // item was tapped.
            0 -> Printable{ printContext, _, _ -> data.getPrintProduksi(printContext) }
            1 -> Printable{ printContext, _, _ -> data.getPrintListProduksi(printContext) }
            else -> null
        }

        print?.let { ActivityPrint.start(context, it) }
    }

    /**
     * Fills the service list and makes each row open a detail dialog built from that row's
     * DBDetail.
     */
    fun setInfoTransaksi() {
        val aRev = ReviewBeliAdapter()
        aRev.viewHolderType = ReviewBeliAdapter.TYPE_DATATR
        data.layanan.forEach {
            aRev.addData(it)
        }

        aRev.setOnItemClickListener { v, position ->

            val view = LayoutInflater.from(this@ActivityDataTransaksi).inflate(R.layout.alert_detail_layanan, null, false)
            val tvNamaLayanan: TextView = view.findViewById(R.id.tvNamaLayanan)
            val tvKeterangan: TextView = view.findViewById(R.id.tvKeterangan)
            val tvTahapan: TextView = view.findViewById(R.id.tvTahapan)
            val tvJmlItem: TextView = view.findViewById(R.id.tvJmlItem)
            val tvRinciLuas: TextView = view.findViewById(R.id.tvRinciLuas)
            val vDetLuas: View = view.findViewById(R.id.vDetLuas)
            val vTahapan: View = view.findViewById(R.id.vTahapan)
            val vItem: View = view.findViewById(R.id.vItem)

            // The cast assumes the adapter holds only the DBDetail entries added from data.layanan
            // above.
            val datas = aRev.getData(position) as DBDetail

            tvNamaLayanan.text = datas.nama
            tvKeterangan.text = datas.keterangan

            // Only LUAS units reveal the area row. For example, L 2.0 and P 3.0 produce "2.0m x
            // 3.0m, " followed by the quantity and "Buah". Other unit types leave vDetLuas at its
            // layout default.
            when(Satuan.getType(datas.satuan)){
                Satuan.Type.LUAS -> {
                    vDetLuas.visibility = View.VISIBLE
                    tvRinciLuas.text = datas.luasL.toString() + "m x " +
                                       datas.luasP.toString() + "m, " +
                                       datas.luasQ.toString() + " Buah" }
            }

            // The stage percentage is rounded, not truncated. For example, 0.456 × 100 = 45.6
            // rounds to 46, giving "stage (46%)".
            tvTahapan.text = datas.tahapan + " (" + Math.round(datas.progress * 100) + "%)"
            tvJmlItem.text = datas.item.size.toString() + " Jenis, " +
                             datas.fgetTotalItem() + " Total item"

            // Opens a plain list of the item names from itemArray, with no click handler.
            vItem.setOnClickListener {
                AlertDialog.Builder(ctx)
                        .setItems(datas.itemArray, null)
                        .setTitle("Daftar itemset").show()
            }

            // The timeline adapter is created fresh on every click, so the list reflects the
            // `datas` captured when the dialog was opened.
            vTahapan.setOnClickListener(object : View.OnClickListener {
                lateinit var adapterProses : ProsesTimeLineAdapter

                override fun onClick(v: View) {
                    adapterProses = ProsesTimeLineAdapter()
                    adapterProses.replaceData(datas.proses)

                    val recyclerView = RecyclerView(ctx)
                    recyclerView.adapter = adapterProses
                    // The same big_size padding is applied on all four sides of the timeline list.
                    val padding = ctx.resources.getDimensionPixelSize(R.dimen.big_size)
                    recyclerView.setPadding(padding, padding, padding, padding)
                    recyclerView.layoutManager = LinearLayoutManager(ctx)

                    AlertDialog.Builder(ctx).setTitle("Timeline pengerjaan")
                                            .setView(recyclerView)
                                            .show()
                }

            })

            AlertDialog.Builder(ctx)
                    .setTitle("Detail Layanan")
                    .setView(view)
                    .setPositiveButton("Tutup", null)
                    .show()

        }

        rvInfoLayanan.adapter = aRev
        rvInfoLayanan.layoutManager = LinearLayoutManager(ctx)
    }

    /**
     * Lists the payments and computes the settlement line from grandTotal minus the amount already
     * paid.
     */
    fun setInfoBayar() {
        val review = ReviewBayarAdapter()
        review.itemViewtype = ReviewBayarAdapter.TYPE_DATATR
        data.bayar.forEach {
            review.addData(it)
        }
        review.setOnItemClickListener { v, position ->
            val datas = review.getData(position) as DBBayar
            datas.idJenisBayar
        }
        rvReviewBayar.adapter = review
        rvReviewBayar.layoutManager = LinearLayoutManager(context)

        vTarif.visibility = View.VISIBLE

        // For example, with grandTotal 100000 and 80000 paid, delta is 20000, so the row shows
        // "Sisa bayar" (amount still owed) as 20000 in red. With 120000 paid, delta is -20000 and
        // the else branch runs.
        val delta = data.grandTotal.minus(data.fgetTerbayar())
        if (delta>0.0){
            tvDeltaTitle.text = "Sisa bayar"
            tvLunas.text = "Belum lunas"
            tvLunas.setTextColor(Color.RED)
            tvDelta.text = Duwik.format(delta)
        }else {
            tvDeltaTitle.text = "Kembalian"
            tvLunas.text = "Lunas"
            tvLunas.setTextColor(resources.getColor(R.color.green))
            // In the settled case the amount shown is fgetKembalian, not the negated delta.
            tvDelta.text = Duwik.format(data.fgetKembalian())
        }



        tvBayar.text = Duwik.format(data.fgetTerbayar())
        tvGrandTotal.text = Duwik.format(data.grandTotal)
        tvTagihan.text = Duwik.format(data.fgetTotalTagihanLayanan())
        tvPajak.text = Duwik.format(data.pajak)
        // The discount is wrapped in parentheses to mark it as a deduction.
        tvDiskon.text = "(" + Duwik.format(data.diskon) + ")"
        tvTarif.text = Duwik.format(data.tarifTambahan)

        // The stored fractions are scaled to percentages. For example, persenDiskon 0.1 passes
        // 10.0 to NumF.
        tvDiskonTitle.text = "Diskon (${NumF.format(data.persenDiskon * 100)}%)"
        tvPajakTitle.text = "Pajak (${NumF.format(data.persenPajak * 100)}%)"
        // The multiplier is shown only above 1.0. For example, tarifKali 1.5 gives "Tarif Express
        // (" plus NumF of 1.5 plus "X)". A value of 1.0 or less shows the bare title.
        if(data.tarifKali > 1.0){
            tvTarifTitle.text = "Tarif Express (${NumF.format(data.tarifKali)}X)"

        } else {
            tvTarifTitle.text = "Tarif Express"
        }
    }

    /**
     * Fills the fragrance name, the notes and the delivery summary. It uses the same isAntar() ==
     * 1 test as the banner in setContent.
     */
    fun setInfoOps() {

        tvParfum.text = data.namaParfum
        tvKeterangan.text = data.keterangan

        when(data.isAntar() == 1){
            true -> {
                tvStatusAntar.text = "YA"
                tvAlamatAntar.text = data.alamatAntar
                // Formatted with DF, the same formatter used for the delivery banner, rather than
                // C.DateFormatter.
                tvWaktuAntar.text = DF.format(data.tanggalAntar)
            }
            false -> {
                tvStatusAntar.text = "TIDAK"
                // When there is no delivery, both fields show "-" so that values from an earlier
                // render are overwritten.
                tvAlamatAntar.text = "-"
                tvWaktuAntar.text = "-"
            }
        }


    }

    override fun onClick(view: View) {
    }
}
