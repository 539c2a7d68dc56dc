/*
 * Lets the user edit a transaction search request and hands the edited request back to the
 * activity that opened it. onCreate reads a request map and its nested filter map from the
 * launching intent, or builds defaults if that fails. It then creates four date pickers seeded
 * from the stored dates. setupView installs the spinner adapters and listeners, and retainView
 * restores the saved selections. The filter map and the four date strings are shared state:
 * pickers and spinners change them as the user edits, and save() copies everything back into the
 * filter and returns the request through setResult.
 */
package com.selrotor.workshopsinadme.MProduksi.Activity.Filter

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.GlobalModel.Outlet
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.Tahapan
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF
import com.tooltip.Tooltip
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.TypeCastException
import kotlinx.android.synthetic.main.activity_filter_transaksi.*
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityFilterTransaksi : ActivityBase() {

    /**
     * Dates in yyyy-MM-dd form for the received and completed ranges. onCreate seeds them from the
     * filter, the picker callbacks overwrite them, and save() writes them back.
     */
    var strDateStartTerima : String = ""
    var strDateEndTerima : String = ""
    var strDateStartSelesai : String = ""
    var strDateEndSelesai : String = ""
    /**
     * Assigned in onCreate before setupView attaches the click handlers that show them, so the
     * handlers never see an uninitialised picker.
     */
    lateinit var datePickerStartTerima : DatePickerDialog
    lateinit var datePickerEndTerima : DatePickerDialog
    lateinit var datePickerStartSelesai : DatePickerDialog
    lateinit var datePickerEndSelesai : DatePickerDialog

    /**
     * The nested "filter" map inside request. When it comes from the intent, it is the same object
     * that save() puts back under "filter".
     */
    lateinit var filter: HashMap<String, Any>
    lateinit var request: HashMap<String, Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_transaksi)

        try
        {
            // Both unchecked casts must succeed; a TypeCastException sends control to the defaults
            // below.
            request = intent.getSerializableExtra(INTENT_REQUEST) as HashMap<String, Any>
            filter = request["filter"] as HashMap<String, Any>
        }
        catch (e: TypeCastException)
        {
            // The defaults set all type selectors to position 0 ("(Semua)"). They set month and
            // year to 0, every period bound to today's date and the outlet to the "ID" placeholder
            // that setupView inserts at index 0. FILTER_TAHAPAN_SEBELUM_ID is not set here; only
            // save() writes it.
            val defaultDate = SimpleDateFormat("yyyy-MM-dd").format(Date())

            filter = HashMap()
            // The defaulted request holds only an empty query string. save() adds the filter
            // later.
            request = hashMapOf<String, Any>("q" to "")
            filter[FILTER_WAKTU_TERIMA] = 0
            filter[FILTER_WAKTU_BULAN_TERIMA] = 0
            filter[FILTER_WAKTU_TAHUN_TERIMA] = 0
            filter[FILTER_WAKTU_PERIODE_START_TERIMA] = defaultDate
            filter[FILTER_WAKTU_PERIODE_END_TERIMA] = defaultDate

            filter[FILTER_WAKTU_SELESAI] = 0
            filter[FILTER_WAKTU_BULAN_SELESAI] = 0
            filter[FILTER_WAKTU_TAHUN_SELESAI] = 0
            filter[FILTER_WAKTU_PERIODE_START_SELESAI] = defaultDate
            filter[FILTER_WAKTU_PERIODE_END_SELESAI] = defaultDate

            filter[FILTER_OUTLET_ID] = "ID"
            filter[FILTER_OUTLET_INDEX] = 0

            filter[FILTER_TAHAPAN_SEBELUM_INDEX] = 0

            filter[FILTER_HARUS_SELESAI] = false

        }

        supportActionBar?.title = "Filter transaksi"

        // These casts need every period key to hold a String, which both the defaults and save()
        // guarantee.
        strDateStartTerima = filter[FILTER_WAKTU_PERIODE_START_TERIMA] as String
        strDateEndTerima = filter[FILTER_WAKTU_PERIODE_END_TERIMA] as String
        strDateStartSelesai = filter[FILTER_WAKTU_PERIODE_START_SELESAI] as String
        strDateEndSelesai = filter[FILTER_WAKTU_PERIODE_END_SELESAI] as String

        // Each stored date is parsed only to set the starting year, month and day of its picker.
        // The strings themselves stay the value that is saved.
        val date_start = SimpleDateFormat("yyyy-MM-dd").parse(strDateStartTerima)
        val date_end = SimpleDateFormat("yyyy-MM-dd").parse(strDateEndTerima)
        val date_start_selesai = SimpleDateFormat("yyyy-MM-dd").parse(strDateStartSelesai)
        val date_end_selesai = SimpleDateFormat("yyyy-MM-dd").parse(strDateEndSelesai)

        val mCal = Calendar.getInstance()
        mCal.setTime(date_start)

        val mCalEnd = Calendar.getInstance()
        mCalEnd.setTime(date_end)

        val mCalStartSelesai = Calendar.getInstance()
        mCalStartSelesai.setTime(date_start_selesai)

        val mCalEndSelesai = Calendar.getInstance()
        mCalEndSelesai.setTime(date_end_selesai)


        // The picker reports a zero-based month, so 1 is added and both parts are zero-padded. For
        // example, month 2 and day 5 become "03" and "05". The result is stored in the field and
        // shown in the matching text view.
        this.datePickerStartTerima = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            val strMonth = String.format("%02d", monthOfYear+1)
            val strDay = String.format("%02d", dayOfMonth)

            this.strDateStartTerima = year.toString()+"-"+strMonth+"-"+strDay
            this.iDateStartTerima.setText(this.strDateStartTerima)

        }, mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH))

        // Same conversion as the start picker, writing the received-range end date.
        this.datePickerEndTerima = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            val strMonth = String.format("%02d", monthOfYear+1)
            val strDay = String.format("%02d", dayOfMonth)

            this.strDateEndTerima = year.toString()+"-"+strMonth+"-"+strDay
            this.iDateEndTerima.setText(this.strDateEndTerima)

        }, mCalEnd.get(Calendar.YEAR), mCalEnd.get(Calendar.MONTH), mCalEnd.get(Calendar.DAY_OF_MONTH))

        // Same conversion, writing the completed-range start date.
        this.datePickerStartSelesai = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            val strMonth = String.format("%02d", monthOfYear+1)
            val strDay = String.format("%02d", dayOfMonth)

            this.strDateStartSelesai = year.toString()+"-"+strMonth+"-"+strDay
            this.iDateStartSelesai.setText(this.strDateStartSelesai)

        }, mCalStartSelesai.get(Calendar.YEAR), mCalStartSelesai.get(Calendar.MONTH), mCalStartSelesai.get(Calendar.DAY_OF_MONTH))

        // Same conversion, writing the completed-range end date.
        this.datePickerEndSelesai = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            val strMonth = String.format("%02d", monthOfYear+1)
            val strDay = String.format("%02d", dayOfMonth)

            this.strDateEndSelesai = year.toString()+"-"+strMonth+"-"+strDay
            this.iDateEndSelesai.setText(this.strDateEndSelesai)

        }, mCalEndSelesai.get(Calendar.YEAR), mCalEndSelesai.get(Calendar.MONTH), mCalEndSelesai.get(Calendar.DAY_OF_MONTH))

        // setupView must run before retainView. retainView's setSelection calls choose positions
        // in the adapters that setupView installs.
        setupView()
        retainView()

        // Tapping apaIniSelesai shows a cancelable tooltip. It explains that the completion
        // checkbox limits results to transactions due today or already past their deadline,
        // measured against today.
        apaIniSelesai.setOnClickListener {
            Tooltip.Builder(apaIniSelesai)
                    .setText("Jika anda mengaktifkan filter ini, transaksi yang ditampilkan pada hasil pencarian adalah transaksi yang dijadwalkan selesai hari ini dan transaksi yang telah melewati batas penyelesaian. Waktu yang digunakan sebagai acuan adalah hari ini.")
                    .setCancelable(true)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setTextColor(Color.WHITE)
                    .setCornerRadius(R.dimen.default_size)
                    .show()
        }

    }

    /**
     * Restores the widgets from the filter and request. Type, outlet and stage are stored as
     * positions and are restored directly. Month and year are stored as values, so they are mapped
     * back to positions with indexOf.
     */
    fun retainView(){
        val isSelesai = filter[FILTER_HARUS_SELESAI] as Boolean
        this.checkHarusSelesai.isChecked = isSelesai

        // request["q"] is turned into text with toString; a missing key would appear as the text
        // "null".
        this.iQuery.setText(request["q"].toString())
        this.spinFilterTanggalTerimaType.setSelection(filter[FILTER_WAKTU_TERIMA] as Int)
        this.spinFilterTanggalSelesaiType.setSelection(filter[FILTER_WAKTU_SELESAI] as Int)
        // indexOf returns -1 when the stored value is not in the list, for example the default 0.
        // coerceAtLeast turns that into the first entry.
        this.spinBulanTerima.setSelection(DF.getDefaultMonth().indexOf(filter[FILTER_WAKTU_BULAN_TERIMA] as Int).coerceAtLeast(0))
        this.spinTahunTerima.setSelection(DF.getYearFromNow().indexOf(filter[FILTER_WAKTU_TAHUN_TERIMA] as Int).coerceAtLeast(0))
        this.spinBulanSelesai.setSelection(DF.getDefaultMonth().indexOf(filter[FILTER_WAKTU_BULAN_SELESAI] as Int).coerceAtLeast(0))
        this.spinTahunSelesai.setSelection(DF.getYearFromNow().indexOf(filter[FILTER_WAKTU_TAHUN_SELESAI] as Int).coerceAtLeast(0))
        // These positions are applied to the outlet and stage lists as rebuilt in setupView. They
        // only select the same entry if those lists keep the same order between visits.
        this.spinOutlet.setSelection(filter[FILTER_OUTLET_INDEX] as Int)
        this.spinTahapan.setSelection(filter[FILTER_TAHAPAN_SEBELUM_INDEX] as Int)
    }

    /**
     * Shows the current date strings and wires each date field to open its picker. It fills the
     * spinners and sets listeners that switch the detail sections on and off.
     */
    fun setupView()
    {
        this.iDateStartTerima.setText(strDateStartTerima)
        this.iDateStartTerima.onClick {
            this.datePickerStartTerima.show()
        }

        this.iDateStartSelesai.setText((strDateStartSelesai))
        this.iDateStartSelesai.onClick {
            this.datePickerStartSelesai.show()
        }

        this.iDateEndTerima.setText(strDateEndTerima)
        this.iDateEndTerima.onClick {
            this.datePickerEndTerima.show()
        }

        this.iDateEndSelesai.setText((strDateEndSelesai))
        this.iDateEndSelesai.onClick {
            this.datePickerEndSelesai.show()
        }

        // The month adapter and the year adapter are each shared by the received and completed
        // spinners. Both hold Int items, which save() relies on when it casts selectedItem to Int.
        val spinnerArrayAdapterBulan = ArrayAdapter<Int>(this, android.R.layout.simple_list_item_1, DF.getDefaultMonth())
        val spinnerArrayAdapterYear = ArrayAdapter<Int>(this, android.R.layout.simple_list_item_1, DF.getYearFromNow())
        this.spinBulanTerima.adapter = spinnerArrayAdapterBulan
        this.spinBulanSelesai.adapter = spinnerArrayAdapterBulan
        this.spinTahunTerima.adapter = spinnerArrayAdapterYear
        this.spinTahunSelesai.adapter = spinnerArrayAdapterYear

        // Positions 0 to 3 are "(Semua)", "Periode", "Bulan" and "Tahun". These are the numbers
        // stored under FILTER_WAKTU_TERIMA and FILTER_WAKTU_SELESAI.
        val spinnerFilterTanggalTerimaType = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayOf("(Semua)", "Periode","Bulan","Tahun"))
        this.spinFilterTanggalTerimaType.adapter = spinnerFilterTanggalTerimaType

        val spinnerFilterTanggalItemTypeSelesai = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayOf("(Semua)", "Periode","Bulan","Tahun"))
        this.spinFilterTanggalSelesaiType.adapter = spinnerFilterTanggalItemTypeSelesai

        // Shows only the inputs that the chosen type needs. The positions follow the labels above.
        this.spinFilterTanggalTerimaType.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                this@ActivityFilterTransaksi.vFilterPeriodeTerima.visibility = View.GONE
                this@ActivityFilterTransaksi.vFilterTahunTerima.visibility = View.GONE
                this@ActivityFilterTransaksi.vFilterBulanTerima.visibility = View.GONE
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                when(position)
                {
                    // No date limit, so every input is hidden.
                    0 -> {
                        this@ActivityFilterTransaksi.vFilterPeriodeTerima.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterTahunTerima.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterBulanTerima.visibility = View.GONE
                    }

                    // Period: only the start and end date fields are shown.
                    1 -> {
                        this@ActivityFilterTransaksi.vFilterPeriodeTerima.visibility = View.VISIBLE
                        this@ActivityFilterTransaksi.vFilterTahunTerima.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterBulanTerima.visibility = View.GONE
                    }

                    // Month: the month and the year are both shown, since a month needs a year.
                    2 -> {
                        this@ActivityFilterTransaksi.vFilterPeriodeTerima.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterTahunTerima.visibility = View.VISIBLE
                        this@ActivityFilterTransaksi.vFilterBulanTerima.visibility = View.VISIBLE
                    }

                    // Year: only the year spinner is shown.
                    3 -> {
                        this@ActivityFilterTransaksi.vFilterPeriodeTerima.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterTahunTerima.visibility = View.VISIBLE
                        this@ActivityFilterTransaksi.vFilterBulanTerima.visibility = View.GONE
                    }

                }
            }

        }

        // Same visibility rules as the received-date listener, applied to the completed-date
        // sections.
        this.spinFilterTanggalSelesaiType.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                this@ActivityFilterTransaksi.vFilterPeriodeSelesai.visibility = View.GONE
                this@ActivityFilterTransaksi.vFilterTahunSelesai.visibility = View.GONE
                this@ActivityFilterTransaksi.vFilterBulanSelesai.visibility = View.GONE
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                when(position)
                {
                    0 -> {
                        this@ActivityFilterTransaksi.vFilterPeriodeSelesai.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterTahunSelesai.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterBulanSelesai.visibility = View.GONE
                    }

                    1 -> {
                        this@ActivityFilterTransaksi.vFilterPeriodeSelesai.visibility = View.VISIBLE
                        this@ActivityFilterTransaksi.vFilterTahunSelesai.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterBulanSelesai.visibility = View.GONE
                    }

                    2 -> {
                        this@ActivityFilterTransaksi.vFilterPeriodeSelesai.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterTahunSelesai.visibility = View.VISIBLE
                        this@ActivityFilterTransaksi.vFilterBulanSelesai.visibility = View.VISIBLE
                    }

                    3 -> {
                        this@ActivityFilterTransaksi.vFilterPeriodeSelesai.visibility = View.GONE
                        this@ActivityFilterTransaksi.vFilterTahunSelesai.visibility = View.VISIBLE
                        this@ActivityFilterTransaksi.vFilterBulanSelesai.visibility = View.GONE
                    }

                }
            }

        }

        // A placeholder outlet with id "ID" is put at position 0 for "(Semua)". This matches the
        // default outlet id and index set in onCreate.
        val listOutlet = Outlet.readListOutlet(this)
        listOutlet.add(0, Outlet("ID", "(Semua)"))

        this.spinOutlet.adapter = ArrayAdapter<Outlet>(this, android.R.layout.simple_list_item_1, listOutlet)

        // A stage with id 0 is put at position 0 as the "(Semua)" entry, matching the default
        // stage index 0.
        val listTahapan = Tahapan.readList(this)

        listTahapan.add(0, Tahapan(0,"(Semua)"))

        this.spinTahapan.adapter = ArrayAdapter<Tahapan>(this, android.R.layout.simple_list_item_1, listTahapan)
    }

    /**
     * Stores the value in the receiver map and returns that same map, so save() can chain its
     * writes.
     */
    fun HashMap<String,Any>.putMore(key: String, value: Any): HashMap<String, Any>
    {
        this[key] = value
        return this
    }

    companion object
    {
        // INTENT_REQUEST is the extra key used both to read the incoming request and to return the
        // edited one.
        val INTENT_CODE = 1
        val INTENT_REQUEST = "request.query"

        // Keys inside the filter map. Keys ending in _INDEX hold spinner positions for restoring
        // the screen. Keys ending in _ID hold the selected item's id.
        val FILTER_WAKTU_TERIMA = "filter_waktu_terima"
        val FILTER_WAKTU_BULAN_TERIMA = "filter_waktu_bulan_terima"
        val FILTER_WAKTU_TAHUN_TERIMA = "filter_waktu_tahun_terima"
        val FILTER_WAKTU_PERIODE_START_TERIMA = "filter_waktu_periode_start_terima"
        val FILTER_WAKTU_PERIODE_END_TERIMA = "filter_waktu_periode_end_terima"

        val FILTER_WAKTU_SELESAI = "filter_waktu_selesai"
        val FILTER_WAKTU_BULAN_SELESAI = "filter_waktu_bulan_selesai"
        val FILTER_WAKTU_TAHUN_SELESAI = "filter_waktu_tahun_selesai"
        val FILTER_WAKTU_PERIODE_START_SELESAI = "filter_waktu_periode_start_selesai"
        val FILTER_WAKTU_PERIODE_END_SELESAI = "filter_waktu_periode_end_selesai"

        val FILTER_OUTLET_ID = "filter_outlet_id"
        val FILTER_OUTLET_INDEX = "filter_outlet_index"

        val FILTER_TAHAPAN_SEBELUM_ID = "filter_tahapan_sebelum_id"
        val FILTER_TAHAPAN_SEBELUM_INDEX = "filter_tahapan_sebelum_index"

        val FILTER_HARUS_SELESAI = "filter_harus_selesai"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_done,menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Choosing the done item calls save(), which finishes the activity; super is still called
     * afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            R.id.simpan ->{
                save()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies the widget state into the filter and returns the request. The type spinners are saved
     * by position, month and year by their Int value, and the periods by the date strings. Outlet
     * and stage are saved both by position and by id.
     */
    fun save()
    {
        filter
                .putMore(FILTER_WAKTU_TERIMA, this.spinFilterTanggalTerimaType.selectedItemPosition)
                .putMore(FILTER_WAKTU_BULAN_TERIMA, this.spinBulanTerima.selectedItem as Int)
                .putMore(FILTER_WAKTU_TAHUN_TERIMA, this.spinTahunTerima.selectedItem as Int)
                .putMore(FILTER_WAKTU_PERIODE_START_TERIMA, strDateStartTerima)
                .putMore(FILTER_WAKTU_PERIODE_END_TERIMA, strDateEndTerima)

                .putMore(FILTER_WAKTU_SELESAI, this.spinFilterTanggalSelesaiType.selectedItemPosition)
                .putMore(FILTER_WAKTU_BULAN_SELESAI, this.spinBulanSelesai.selectedItem as Int)
                .putMore(FILTER_WAKTU_TAHUN_SELESAI, this.spinTahunSelesai.selectedItem as Int)
                .putMore(FILTER_WAKTU_PERIODE_START_SELESAI, strDateStartSelesai)
                .putMore(FILTER_WAKTU_PERIODE_END_SELESAI, strDateEndSelesai)

                .putMore(FILTER_OUTLET_INDEX, this.spinOutlet.selectedItemPosition)
                .putMore(FILTER_OUTLET_ID, (this.spinOutlet.selectedItem as Outlet).idOutlet)

                .putMore(FILTER_TAHAPAN_SEBELUM_ID, (this.spinTahapan.selectedItem as Tahapan).idTahapan)
                .putMore(FILTER_TAHAPAN_SEBELUM_INDEX, this.spinTahapan.selectedItemPosition)
                .putMore(FILTER_HARUS_SELESAI, this.checkHarusSelesai.isChecked)

        // The filter is stored back into request, and the query text overwrites q.
        request.put("filter", filter)
        request.put("q", this.iQuery.text.toString())

        // The extra uses the same key that onCreate reads, so the result has the same shape as the
        // input and can be passed back in on the next launch.
        val i = Intent()
        i.putExtra(INTENT_REQUEST, request)

        setResult(Activity.RESULT_OK, i)
        finish()
    }

}
