/*
 * Builds the workshop dashboard: a grid of menu icons below a header with the workshop name,
 * address, employee and a letter logo, plus cash and to-do figures. onCreateView inflates the
 * layout and wires the search box, the transaction search adapter, the menu grid with its
 * notification badges, and the QR button. onStart calls setContent, which fills the header, shows
 * the Dashboard figures stored in preferences and requests fresh ones, which are saved and shown
 * again. A QR result is looked up as a transaction and opened in ActivityProduksi after checks on
 * deletion, owner and workshop. Rx requests run on the io scheduler, their results are handled on
 * the main thread, and their subscriptions are kept in comDisp.
 */
package com.selrotor.workshopsinadme.MDashboard.Fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.amulyakhare.textdrawable.TextDrawable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIDashboard
import com.selrotor.workshopsinadme.APIClass.APIWorkshop
import com.selrotor.workshopsinadme.ActivityQR
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.GlobalModel.Dashboard
import com.selrotor.workshopsinadme.MDashboard.Model.DashboardMenu
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityProduksi
import com.selrotor.workshopsinadme.MProduksi.Fragment.FragmentPengerjaan
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroNotif
import com.selrotor.workshopsinadme.RetroClass.RetroTransaksi
import com.selrotor.workshopsinadme.Tools.Duwik
import com.selrotor.workshopsinadme.View.SquareImageView

import `in`.srain.cube.views.GridViewWithHeaderAndFooter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.Response

import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.toast

class V2FragmentDashboard : FragmentBase() {
    /**
     * Root view set in onCreateView. The search adapter reads the current query from its iFind
     * field each time it draws a row.
     */
    lateinit var v: View
    /**
     * Backing list handed to adapterFind. The adapter's filter clears it and refills it with the
     * search results.
     */
    var allData: List<DBTrx> = ArrayList()
    lateinit var adapterFind: ArrayAdapter<DBTrx>

    lateinit var menus : ArrayList<DashboardMenu>
    lateinit var adapterMenu : ArrayAdapter<DashboardMenu>
    lateinit var vHead: View
    var loadingVisible: Boolean = true
    var trialIcon: Drawable? = null
    var trialVisible: Boolean = false

    // One entry per dashboard menu position; a non-null entry feeds that menu's notification badge
    var notifObservable : Array<Observable<okhttp3.ResponseBody>?> = arrayOf(
        null,
        RetroNotif.instance().notifBarangOutlet(App.getIdWorkshop()),
        null,
        null,
        null,
        null,
        null
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.v2_fragment_dashboard, container, false)

        // The header is inflated without a parent and added to the grid. setContent and setLogo
        // therefore reach its fields through vHead rather than v.
        vHead = LayoutInflater.from(context).inflate(R.layout.v2_fragment_dashboard_header, null, false)
        v.findViewById<GridViewWithHeaderAndFooter>(R.id.gridMenu).addHeaderView(vHead)

        val ab = (activity as AppCompatActivity).supportActionBar

        ab?.title = "S.M.A.R.T.L.I.N.K"
        ab?.elevation = 0f
        ab?.subtitle = ""


        // Replaces the main container with FragmentPengerjaan and adds the change to the back
        // stack, so Back returns to this dashboard.
        v.findViewById<RelativeLayout>(R.id.lSearch).onClick {
            activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.mainContainer, FragmentPengerjaan())?.addToBackStack(null)?.commit()
        }
        // Search adapter. Each row shows the transaction id on its first line and the customer
        // name with phone on its second, with the typed query colored in the accent color.
        this.adapterFind = object : ArrayAdapter<DBTrx>(this.context, android.R.layout.simple_list_item_2, this.allData) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val colorEnd = ContextCompat.getColor(this.context, R.color.colorAccent)
                val q = v.findViewById<TextView>(R.id.iFind).text.toString()

                // The phone and its " - " separator appear only when telpCustomer is non-null,
                // giving for example "Budi - 0812" or just "Budi".
                val allText1 = "${this.getItem(position)?.namaCustomer}${if(this.getItem(position)?.telpCustomer != null) " - " else ""}${this.getItem(position)?.telpCustomer ?: ""}"
                val allText2 = this.getItem(position)?.idTransaksi ?: ""

                val spanText1 = SpannableString(allText1)
                val spanText2 = SpannableString(allText2)

                val inf = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_2, parent, false)
                val t1 = inf.findViewById<TextView>(android.R.id.text1)
                val t2 = inf.findViewById<TextView>(android.R.id.text2)

                // Only the first case-insensitive match is colored. For "Budi - 0812" and the
                // query "bud", indexOf gives 0 and the end is 0 + 3 = 3, so "Bud" is highlighted.
                if(allText1.toLowerCase().contains(q, true)) {
                    val indexOfStart = allText1.toLowerCase().indexOf(q.toLowerCase())
                    val indexOfEnd = q.length + indexOfStart
                    spanText1.setSpan(ForegroundColorSpan(colorEnd), indexOfStart, indexOfEnd, 0)
                }

                if(allText2.toLowerCase().contains(q.toLowerCase(), true)) {
                    val indexOfStart = allText2.toLowerCase().indexOf(q.toLowerCase())
                    val indexOfEnd = q.length + indexOfStart
                    spanText2.setSpan(ForegroundColorSpan(colorEnd), indexOfStart, indexOfEnd, 0)
                }

                // The id text goes to the upper line text1 and the customer text goes to text2.
                t1.text = spanText2
                t2.text = spanText1

                return inf
            }

            // The filter sends the constraint as q, the configured workshop id and a limit of 0 to
            // xGetDaftarProduksi. It stores the parsed DBTrx list as the result values and its
            // size as the count.
            override fun getFilter(): Filter {
                val adapter = this
                return object : Filter() {
                    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                        val r = Filter.FilterResults()

                        // A null constraint sends no request and leaves values null, which
                        // publishResults treats as no change.
                        if(constraint != null) {
                            val map = HashMap<String, Any>()
                            map["idworkshop"] = App.getCfg("idworkshop")
                            map["q"] = constraint
                            map["limit"] = 0

                            APIWorkshop().xGetDaftarProduksi(map, object : API.APICallback {
                                override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                                    val items : List<DBTrx> = Gson().fromJson(jsonArr, object : TypeToken<List<DBTrx>>(){}.type)
                                    r.count = items.size
                                    r.values = items
                                }

                                override fun onFail(e: java.lang.Exception?) { }
                                override fun onResponseFail(resp: Response?) { }
                            })
                        }

                        return r
                    }

                    override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults) {
                        // Only non-null values replace the adapter contents. An empty list still
                        // clears the rows.
                        if (results.values != null) {
                            adapter.clear()
                            adapter.addAll(results.values as List<DBTrx>?)
                            adapter.notifyDataSetChanged()
                        }
                    }

                }
            }

        }

        v.findViewById<TextView>(R.id.tvKas).onClick {
            toast("sh" + "omething")
        }


        // Menus are built for the main container. Their positions match the indexes of
        // notifObservable.
        this.menus = DashboardMenu.buildMenu(activity, R.id.mainContainer)
        this.adapterMenu = object : ArrayAdapter<DashboardMenu>(this.context, R.layout.v2_row_dashboard_icon, this.menus) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val v = layoutInflater.inflate(R.layout.v2_row_dashboard_icon, parent, false)
                val item = this.getItem(position)

                v.findViewById<TextView>(R.id.tvText).text = item?.text
                v.findViewById<ImageView>(R.id.imgIcon).setImageResource(item?.icon ?: 0)

                // The badge request runs each time this row is drawn, and each run adds a new
                // subscription to comDisp. Only positions with a non-null observable get a
                // request.
                if(this@V2FragmentDashboard.notifObservable[position] != null) {
                    this@V2FragmentDashboard.comDisp.add(this@V2FragmentDashboard.notifObservable[position]!!
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ body ->
                            val number = body.string().toInt()
                            // The response body is parsed as an integer count. Counts above 99
                            // show as 99, so 150 becomes "99", and a count of zero or less hides
                            // the badge.
                            if(number > 0) {
                                v.findViewById<TextView>(R.id.tvNotifCount).visibility = View.VISIBLE
                                v.findViewById<TextView>(R.id.tvNotifCount).text = "${if (number > 99) 99 else number }"
                            }else{
                                v.findViewById<TextView>(R.id.tvNotifCount).visibility = View.GONE
                            }
                        }, { e ->
                            e.printStackTrace()
                        })
                    )
                }

                return v
            }

        }

        v.findViewById<GridViewWithHeaderAndFooter>(R.id.gridMenu).adapter = this.adapterMenu
        // Clicking a cell runs that menu's run action when it has one. Menus without an action do
        // nothing.
        v.findViewById<GridViewWithHeaderAndFooter>(R.id.gridMenu).setOnItemClickListener { _, _, p, _ ->
            val menu = this.adapterMenu.getItem(p)
            menu?.run?.run()
        }

        // The scan result comes back in onActivityResult under the request code ActivityQR.REQ.
        v.findViewById<ImageView>(R.id.bQr).setOnClickListener {
            this@V2FragmentDashboard.startActivityForResult(Intent(this@V2FragmentDashboard.context, ActivityQR::class.java), ActivityQR.REQ)
        }

        return v
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful QR scan is handled. The scanned text is treated as a transaction id,
        // shown in the search field, and looked up.
        if(requestCode == ActivityQR.REQ && resultCode == Activity.RESULT_OK) {
            val rawTrx = ActivityQR.getResult(data)
            if (rawTrx != null) {
                this.view!!.findViewById<TextView>(R.id.iFind).text = rawTrx
                this.showLoading()
                this.comDisp.addAll(RetroTransaksi.instance().getTransaksi(rawTrx)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ trx: DBTrx? ->
                        this.hideLoading()
                        // The checks run in order: deleted, then another owner, then another
                        // workshop. A transaction that passes all three opens directly.
                        if (trx != null) {
                            if (trx.hapus == 1) {
                                toast("Transaksi telah dihapus")
                            } else if (trx.outlet.ownerIdowner != App.getIdOwner()) {
                                toast("Transaksi tidak ditemukan")
                            } else if (trx.idWorkshop != App.getIdWorkshop()) {
                                // For another workshop, once the user confirms, ActivityProduksi
                                // receives a new DBTrx that carries only the transaction id, not
                                // the fetched record.
                                val tmp = DBTrx()
                                tmp.idTransaksi = trx.idTransaksi
                                alert {
                                    title = "Peringatan!"
                                    message = "Transaksi belum dikirim/tidak dikerjakan pada workshop ini sesuai prosedur. \n\nPengerjaan transaksi yang tidak sesuai prosedur menyebabkan pencatatan pengerjaan yang tidak sesuai seperti karyawan dapat mengerjakan transaksi diworkshop yang tidak seharusnya tempat karyawan tersebut bekerja.\n\nApakah ingin melanjutkan? "
                                    positiveButton("Ya") { startActivity(Intent(this@V2FragmentDashboard.context, ActivityProduksi::class.java).putExtra(ActivityProduksi.INTENT_DATA, tmp)) }
                                    negativeButton("Tidak") {  }
                                }.show()
                            } else {
                                this@V2FragmentDashboard.startActivity(Intent(this@V2FragmentDashboard.context, ActivityProduksi::class.java).putExtra(ActivityProduksi.INTENT_DATA, trx))
                            }
                        } else {
                            // A null result gives the same message as a transaction that belongs
                            // to another owner.
                            toast("Transaksi tidak ditemukan")
                        }
                    }, { e: Throwable ->
                        this.hideLoading()
                        // The error path also hides the loading indicator before it shows the
                        // error text.
                        toast(RetroApi.getError(e))
                    })
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false leaves menu item handling to the activity and other fragments.
        return false
    }

    override fun onStart() {
        super.onStart()
        // The header and figures are refreshed on every start, so changed config values show when
        // the user returns to this screen.
        this.setContent()
    }

    /**
     * The steps run in this order: header texts from config, the logo, the dashboard request, then
     * reloadDashboard, which shows the figures already stored in preferences. When the request
     * succeeds, its callback stores the new figures and reloads again.
     */
    fun setContent() {
        this.vHead.findViewById<TextView>(R.id.tvNamaOutlet).text = App.getCfg("nama_workshop")
        this.vHead.findViewById<TextView>(R.id.tvAlamatOutlet).text = App.getCfg("alamat_workshop")
        this.vHead.findViewById<TextView>(R.id.tvKaryawanEmail).text = "${App.getCfg("nama_karyawan")} | ${App.getCfg("email")}"

        this.setLogo()
        this.initDashboard()
        this.reloadDashboard()
    }

    /**
     * Fetches the full transaction for d's id and opens it in ActivityProduksi. The loading
     * indicator is hidden on both success and failure.
     */
    fun fetchData(d: DBTrx) {
        this.showLoading()
        this.comDisp.add(RetroTransaksi.instance().getTransaksi(d.idTransaksi)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trx ->
                this.hideLoading()
                this.startActivity(Intent(this@V2FragmentDashboard.context, ActivityProduksi::class.java).putExtra(ActivityProduksi.INTENT_DATA, trx))
            }, { e ->
                this.hideLoading()
                toast(RetroApi.getError(e))
            })
        )
    }

    /**
     * The logo is a round text drawable of the workshop name's first letter in upper case, on the
     * primary color. It shows "-" when the name is not configured.
     */
    fun setLogo() {
        (this.vHead.findViewById(R.id.imgLogoOutlet) as SquareImageView).setImageDrawable(TextDrawable.builder().beginConfig().toUpperCase().endConfig().buildRound((App.getCfg("nama_workshop")?.substring(0, 1) ?: "-"), ContextCompat.getColor(this.requireContext(), R.color.colorPrimary)))
    }

    fun reloadDashboard() {
        val d = Dashboard()
        d.readFromPreferences()
        v.findViewById<TextView>(R.id.tvKas).text = Duwik.format(d.kas)
        v.findViewById<TextView>(R.id.tvToDo).text = "${d.todoNota} Nota"
    }

    /**
     * Requests dashboard info. On success, the JSON object is parsed into Dashboard, saved to
     * preferences and shown through reloadDashboard. Failures and unsuccessful responses leave the
     * stored figures unchanged.
     */
    fun initDashboard() {
        APIDashboard().eGetDashboardInfo(object : API.APICallback {
            override fun onFail(e: java.lang.Exception?) {
                this@V2FragmentDashboard.uiRunner {
                }
            }

            override fun onResponseFail(resp: Response?) {
                this@V2FragmentDashboard.uiRunner {
                }
            }

            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                this@V2FragmentDashboard.uiRunner{
                    if(isSuccess)  {
                        val d: Dashboard = Gson().fromJson(jsonObj, Dashboard::class.java)
                        d.writeToPreferences()
                        reloadDashboard()
                    }
                }
            }
        })
    }
}
