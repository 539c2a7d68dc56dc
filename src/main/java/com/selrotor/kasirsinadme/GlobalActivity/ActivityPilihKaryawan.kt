/*
 * Shows a list of Karyawan loaded over the network and hands the tapped one back to the caller as
 * an activity result. start() launches it with a request type and an optional id, and onCreate
 * reads those extras, wires up the adapter and swipe-to-refresh, and then calls initData. initData
 * uses the type to choose one APIKaryawan call, and every request reports to the shared callback,
 * which posts its view work through uiRunner. A successful response refills list and notifies the
 * adapter. Tapping a row puts that item under INTENT_DATA and finishes, and getResult reads it
 * back out of the returned Intent.
 */
package com.selrotor.kasirsinadme.GlobalActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIKaryawan
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.GlobalAdapter.AdapterKaryawan
import com.selrotor.workshopsinadme.GlobalModel.Karyawan
import com.selrotor.workshopsinadme.R
import kotlinx.android.synthetic.main.activity_pilih_karyawan.*
import okhttp3.Response

class ActivityPilihKaryawan : ActivityBase() {

    companion object {
        var INTENT_DATA = "intent.data.result"
        var CODE_REQ = 1
        var REQ_TYPE = "karyawan.req.type"
        var ID = "id.data"

        var TYPE_KASIR = "outlet"
        var TYPE_KURIR = "kurir"
        var TYPE_WORKSHOP = "workshop"

        /**
         * The request code is always CODE_REQ. id may be null, and TYPE_KURIR never sends it.
         */
        fun start(activity: Activity, type: String, id: String?) {
            val i = Intent(activity, ActivityPilihKaryawan::class.java)
            i.putExtra(ID, id)
            i.putExtra(REQ_TYPE, type)
            activity.startActivityForResult(i, CODE_REQ)
        }

        fun start(fragment: Fragment, type: String, id: String?) {
            val i = Intent(fragment.context, ActivityPilihKaryawan::class.java)
            i.putExtra(ID, id)
            i.putExtra(REQ_TYPE, type)
            fragment.startActivityForResult(i, CODE_REQ)
        }

        /**
         * Returns null when the activity finished without setting data, for example when initData
         * closes it because the type is empty.
         */
        fun getResult(data: Intent?): Karyawan? {
            data ?: return null
            return data.getParcelableExtra(INTENT_DATA)
        }
    }

    lateinit var actionBar: ActionBar
    var id: String? = null
    var type: String = ""
    var adapter: AdapterKaryawan = AdapterKaryawan()
    var list: ArrayList<Karyawan> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pilih_karyawan)
        actionBar = supportActionBar!!
        actionBar.title = "Pilih karyawan"

        // The adapter receives list before any data arrives. onResponse later changes this same
        // list in place and only calls notifyDataSetChanged.
        adapter.replaceData(list)
        adapter.setOnItemClickListener { _, pos ->
            val intent = Intent()
            intent.putExtra(INTENT_DATA, adapter.getData(pos))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        // A missing extra becomes "", and initData then finishes immediately.
        type = intent.getStringExtra(REQ_TYPE) ?: ""
        id = intent.getStringExtra(ID)
        // Pull-to-refresh sends the same request again, using the type and id read here.
        swipe.setOnRefreshListener { initData() }
        initData()
    }

    /**
     * The spinner is started before the request, and each callback path turns it off. A type that
     * matches none of the three constants sends no request and leaves the spinner running.
     */
    fun initData() {
        if (!TextUtils.isEmpty(type)) {
            swipe.isRefreshing = true
            when (type) {
                TYPE_KASIR -> {
                    APIKaryawan().listKaryawanOutlet(id, callback)
                    actionBar.subtitle = "Kasir"
                }
                TYPE_KURIR -> {
                    APIKaryawan().listKaryawanKurir(callback)
                    actionBar.subtitle = "Kurir"
                }
                TYPE_WORKSHOP -> {
                    APIKaryawan().listKaryawanWorkshop(id, callback)
                    actionBar.subtitle = "Workshop"
                }
            }
        } else {
            // The activity closes without a result, so getResult returns null for the caller.
            finish()
        }
    }

    /**
     * Each callback wraps its swipe and Toast updates in a Runnable and hands it to uiRunner
     * instead of touching the views directly.
     */
    val callback = object : API.APICallback {
        override fun onFail(e: Exception?) {
            val runner: Runnable = Runnable {
                swipe.isRefreshing = false
                // When e or its message is null, the toast shows the text "null".
                Toast.makeText(this@ActivityPilihKaryawan, e?.message.toString(), Toast.LENGTH_SHORT).show()
            }
            uiRunner(runner)
        }

        override fun onResponse(
            resp: Response?,
            isSuccess: Boolean,
            msg: String?,
            jsonArr: String?,
            jsonObj: String?,
            errInfo: String?,
        ) {
            val run: Runnable = Runnable {
                swipe.isRefreshing = false
                if (isSuccess) {
                    // The TypeToken keeps the generic ArrayList<Karyawan> type, so Gson builds
                    // Karyawan objects from the JSON array.
                    val itemType = object : TypeToken<ArrayList<Karyawan>>() {}.type
                    val newList: ArrayList<Karyawan> = Gson().fromJson(jsonArr, itemType)
                    // Clearing before adding replaces the earlier rows, so a refresh does not
                    // duplicate entries.
                    list.clear()
                    list.addAll(newList)
                    adapter.notifyDataSetChanged()
                } else {
                    Toast.makeText(this@ActivityPilihKaryawan, msg.toString(), Toast.LENGTH_SHORT).show()
                }
            }
            uiRunner(run)
        }

        // Shows the OkHttp status message of the response, or "null" when resp is null.
        override fun onResponseFail(resp: Response?) {
            val run: Runnable = Runnable {
                swipe.isRefreshing = false
                Toast.makeText(this@ActivityPilihKaryawan, resp?.message().toString(), Toast.LENGTH_SHORT).show()
            }
            uiRunner(run)
        }
    }
}
