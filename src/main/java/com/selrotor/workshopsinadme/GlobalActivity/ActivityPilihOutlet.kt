/*
 * Shows a pull-to-refresh list of outlets for the current owner and returns the one the user taps
 * to the caller. Callers launch it with either start overload using CODE_REQ, then decode the
 * returned intent with getResult. onCreate wires up the adapter, list and swipe listener, then
 * calls initData. initData fetches the outlets and refills the list on success, or shows a toast
 * on error.
 */
package com.selrotor.workshopsinadme.GlobalActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.GlobalAdapter.AdapterOutlet
import com.selrotor.workshopsinadme.GlobalModel.Outlet
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_pilih_karyawan.*

class ActivityPilihOutlet : ActivityBase() {
    lateinit var actionBar: ActionBar
    var list = ArrayList<Outlet>()
    var adapter = AdapterOutlet()

    companion object {
        var INTENT_DATA = "intent.data.result"
        // Both start overloads pass this request code, so callers should match it in
        // onActivityResult before calling getResult.
        var CODE_REQ = 12
        var REQ_TYPE = "workshop.req.type"
        var ID = "id.data"

        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, ActivityPilihOutlet::class.java), CODE_REQ)
        }

        fun start(fragment: Fragment) {
            fragment.startActivityForResult(Intent(fragment.context, ActivityPilihOutlet::class.java), CODE_REQ)
        }

        // Returns null when the activity closes without result data, such as on back press;
        // otherwise returns the Outlet the item click stored under INTENT_DATA.
        fun getResult(intent: Intent?): Outlet? {
            if (intent == null) return null
            return intent.getParcelableExtra(INTENT_DATA)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pilih_karyawan)
        actionBar = supportActionBar!!
        actionBar.setTitle("Pilih Workshop")
        adapter.replaceData(list)
        adapter.setOnItemClickListener { view, position ->
            var intent = Intent()
            // The chosen Outlet goes back as a Parcelable extra under INTENT_DATA, the key
            // getResult reads.
            intent.putExtra(INTENT_DATA, adapter.getData(position))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        swipe.setOnRefreshListener {
            initData()
        }
        initData()
    }

    fun initData() {
        // Both the success and error callbacks clear the spinner, so a failed load does not leave
        // it spinning.
        swipe.isRefreshing = true
        // The request runs on the io scheduler and delivers on the main thread, which the view and
        // adapter updates require.
        comDisp.add(RetroData.instance().listOutlet(App.getIdOwner(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    swipe.isRefreshing = false
                    // Clearing before adding makes a refresh replace the old rows instead of
                    // appending to them.
                    list.clear()
                    list.addAll(it)
                    adapter.notifyDataSetChanged()
                }, {
                    swipe.isRefreshing = false
                    Toast.makeText(this, RetroApi.getError(it), Toast.LENGTH_SHORT).show()
                }))
    }


}
