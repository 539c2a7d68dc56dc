/*
 * Lets the user pick a completion month and year, asks the server for production transactions
 * grouped by completion day, and lists each group with its count. onCreate fills the shared
 * request map with the grouping mode, time zone offset and workshop id. initView then installs the
 * spinners and the filter map, and only after that can initData read the map, so this order must
 * hold. Tapping a group copies the request into a normal-mode, single-day query and hands it to
 * ActivityPrintProduksiList. BulkPrint and BulkPrintList are parcelable printables that join the
 * print bytes of a list of transactions.
 */
package com.selrotor.workshopsinadme.MProduksi.Activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.MProduksi.Activity.Filter.ActivityFilterTransaksi
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.GroupedResult
import com.selrotor.workshopsinadme.RetroClass.RetroNode
import com.selrotor.workshopsinadme.Tools.DF
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_print_produksi.*
import org.talrofen.btprint.BluetoothPrint
import org.talrofen.btprint.Interface.Printable
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.TimeZone

class ActivityPrintProduksi : ActivityBase() {
    companion object {
        /**
         * Type codes callers pass to choose between BulkPrint output and BulkPrintList output.
         */
        val PRINT_TYPE_PROD = 1
        val PRINT_TYPE_LIST = 2
        val FILTER_DATA = "filter.data"
    }

    /**
     * Query parameters sent with every grouped fetch; once initView runs, its "filter" entry is
     * the same map object as the filter field below.
     */
    var request = HashMap<String, Any?>()
    lateinit var adapter: ArrayAdapter<GroupedResult>
    var filter = HashMap<String, Any?>()

    /**
     * Printable that joins the production print bytes of every transaction in d, in list order;
     * size and extras are ignored, and a null or empty list gives an empty array.
     */
    class BulkPrint(var d: List<DBTrx>?) : Printable, Parcelable {

        // Reads back the single typed list that writeToParcel writes; both sides must keep this
        // same layout.
        constructor(source: Parcel) : this(
                source.createTypedArrayList(DBTrx.CREATOR)
        )

        override fun getPrint(c: Context?, size: BluetoothPrint.Size?, extras: Bundle?): ByteArray {
            val o = ByteArrayOutputStream()
            d?.forEach {
                o.write(it.getPrintProduksi(c))
            }
            return o.toByteArray()
        }


        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList(d)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BulkPrint> = object : Parcelable.Creator<BulkPrint> {
                override fun createFromParcel(source: Parcel): BulkPrint = BulkPrint(source)
                override fun newArray(size: Int): Array<BulkPrint?> = arrayOfNulls(size)
            }
        }
    }
    /**
     * Same scheme as BulkPrint, but each transaction contributes its list-style bytes from
     * getPrintListProduksi.
     */
    class BulkPrintList(var d: List<DBTrx>?) : Printable, Parcelable {

        constructor(source: Parcel) : this(
                source.createTypedArrayList(DBTrx.CREATOR)
        )

        override fun getPrint(c: Context?, size: BluetoothPrint.Size?, extras: Bundle?): ByteArray {
            val o = ByteArrayOutputStream()
            d?.forEach {
                o.write(it.getPrintListProduksi(c))
            }
            return o.toByteArray()
        }


        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList(d)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BulkPrintList> = object : Parcelable.Creator<BulkPrintList> {
                override fun createFromParcel(source: Parcel): BulkPrintList = BulkPrintList(source)
                override fun newArray(size: Int): Array<BulkPrintList?> = arrayOfNulls(size)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_produksi)
        supportActionBar?.title = "Cetak daftar produksi"
        supportActionBar?.subtitle = "Berdasarkan tanggal selesai"
        request["group_by_offset"] = timezoneOffset
        request["mode"] = "group_by_selesai"
        request["idworkshop"] = App.getIdWorkshop()
        request["type"] = "produksi"
        // initView must run before initData, because initData casts request["filter"], which only
        // initView stores.
        initView()
        initData()
    }

    /**
     * Formats the default zone's raw offset as ±HH:MM; integer division truncates toward zero, so
     * -12600000 ms gives hours -3, minutes abs(-210 % 60) = 30 and "-03:30", while 25200000 ms
     * gives "+07:00".
     */
    val timezoneOffset: String
        get() {
            val tz = TimeZone.getDefault()
            val offsetInMilliseconds = tz.rawOffset
            val offsetHours = offsetInMilliseconds / (1000 * 60 * 60)
            val offsetMinutes = Math.abs(offsetInMilliseconds / (1000 * 60) % 60)
            return String.format("%+03d:%02d", offsetHours, offsetMinutes)
        }


    fun initView() {
        spinBulanTerima.adapter = ArrayAdapter<Int>(this, android.R.layout.simple_list_item_1, DF.getDefaultMonth())
        spinTahunTerima.adapter = ArrayAdapter<Int>(this, android.R.layout.simple_list_item_1, DF.getYearFromNow())
        // Calendar.MONTH is 0-based and is used as the month spinner's row index; year row 0 is
        // the first value DF.getYearFromNow returns.
        val bulanSkrg = Calendar.getInstance().get(Calendar.MONTH)
        spinBulanTerima.setSelection(bulanSkrg, false)
        spinTahunTerima.setSelection(0, false)

        // Starting filter values; initData replaces the month and year with the spinners' selected
        // items before each request.
        filter["filter_waktu_selesai"] = 2
        filter["filter_waktu_bulan_selesai"] = bulanSkrg
        filter["filter_waktu_tahun_selesai"] = DF.getYearFromNow()[0]
        request["filter"] = filter

        // Any change of month or year fetches the grouped list again.
        spinBulanTerima.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                initData()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        spinTahunTerima.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                initData()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    fun initData() {
        // Unchecked cast of the map stored by initView; each call writes the spinners' current
        // items into it.
        val map = request["filter"] as HashMap<String, Any?>
        map["filter_waktu_selesai"] = 2
        map["filter_waktu_bulan_selesai"] = spinBulanTerima.selectedItem
        map["filter_waktu_tahun_selesai"] = spinTahunTerima.selectedItem
        // Hides the list and shows the progress bar until one of the two callbacks runs.
        loading(true)
        Log.i("request", Gson().toJson(request))
        // The call runs on the io scheduler and both callbacks run on the main thread, so they may
        // touch views; the subscription is added to comDisp.
        comDisp.add(RetroNode.transaksi().listTransasksiGroup(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    loading(false)
                    val d = it.data
                    // A new adapter is built from the returned groups on every successful fetch.
                    adapter = object : ArrayAdapter<GroupedResult>(this, android.R.layout.simple_list_item_1, d) {
                        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                            // Each row is inflated fresh; convertView is not reused.
                            val v = LayoutInflater.from(this@ActivityPrintProduksi).inflate(R.layout.row_print_produksi, parent, false)
                            try {
                                // Row text is the group count in bold primary colour followed by a
                                // fixed label, so a count of 5 shows as "5 Transaksi belum
                                // selesai".
                                val txt = TextUtils.concat(
                                        SpannableString(getItem(position)?.count.toString()).apply {
                                            setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
                                            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@ActivityPrintProduksi, R.color.colorPrimary)), 0, length, 0)
                                        },
                                        " Transaksi belum selesai"
                                )
                                // The group _id shown here is also the value that fetchData later
                                // uses as the start and end of the period.
                                v.findViewById<TextView>(R.id.tv1).text = getItem(position)?._id
                                v.findViewById<TextView>(R.id.tv2).text = txt
                            } catch (e: Exception) {
                                // Binding errors are only logged, and the row is still returned.
                                e.printStackTrace()
                            }
                            return v
                        }
                    }
                    lv.adapter = adapter
                    // Tapping a group opens the transaction list for that group's _id as a
                    // single-day period.
                    lv.setOnItemClickListener { _, _, i, _ ->
                        fetchData(adapter.getItem(i)?._id!!, "Data ${adapter.getItem(i)?._id!!}", PRINT_TYPE_PROD)
                    }
                }, {
                    // On failure the error message is shown as a toast and the list is made
                    // visible again.
                    Toast.makeText(this, it.message.toString(), Toast.LENGTH_SHORT).show()
                    loading(false)
                }))
    }


    fun fetchData(date: String, pTitle: String, type: Int = PRINT_TYPE_PROD) {
        // HashMap(request) copies only the top level, so the filter map edited below is the same
        // object held by request and by the filter field.
        val req = HashMap(request)
        // Switches from grouped to normal listing, starting at offset 0 with no cursor.
        req["mode"] = "normal"
        req["offset"] = 0
        req["cursor"] = null
        (req["filter"] as HashMap<String, Any?>)[ActivityFilterTransaksi.FILTER_WAKTU_SELESAI] = 1
        (req["filter"] as HashMap<String, Any?>)[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_START_SELESAI] = date
        (req["filter"] as HashMap<String, Any?>)[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_END_SELESAI] = date

        // The whole request map travels as a Serializable extra under "filter_data".
        val intent = Intent(this, ActivityPrintProduksiList::class.java)
        intent.putExtra("filter_data", req)
        startActivity(intent)
    }

    /**
     * true shows the progress bar in place of the list; false restores the list.
     */
    fun loading(b: Boolean) {
        if (b) {
            lv.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            lv.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }
}
