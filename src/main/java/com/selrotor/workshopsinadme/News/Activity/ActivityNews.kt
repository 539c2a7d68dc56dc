/*
 * Shows one News item passed in the intent: Glide loads its thumbnail, its title goes in the
 * action bar and its HTML text goes in a WebView. The start helper stores the item under the same
 * key that onCreate reads.
 */
package com.selrotor.workshopsinadme.News.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.News.Model.News
import kotlinx.android.synthetic.main.activity_news.*
import org.jetbrains.anko.sdk28.coroutines.onCheckedChange
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityNews : ActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)

        // This is null when the extra is absent; every use below is guarded, so the screen then
        // opens empty.
        val news:News?= intent.getParcelableExtra(INTENT_DATA)
        news?.let { Glide.with(this).load(it.thumb).into(image) }

        setSupportActionBar(toolbar)
        news?.let { title=it.title }
        news?.let { wv.loadDataWithBaseURL(null,it.text,"text/html","UTF-8",null) }

        // Any change to the checkbox calls hide(), including unchecking it.
        checkDontShow.onCheckedChange { _, _ ->
            News.Conf(this@ActivityNews).hide()
        }
        bTutup.onClick { finish() }
    }



    companion object {
        val INTENT_DATA="data.news"
        fun start (activity:Activity, data: News){
            val intent= Intent(activity,ActivityNews::class.java)
            intent.putExtra(INTENT_DATA,data)
            activity.startActivity(intent)
        }
    }

}
