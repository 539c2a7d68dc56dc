/*
 * Shows a grid of TransaksiFoto items. Each thumbnail is loaded with Glide, video items get a play
 * icon, and a cloud icon shows the upload state. Tapping a thumbnail opens a full-screen
 * StfalconImageViewer over the whole list at the tapped item. An overlay on that viewer is rebound
 * on every page change to show the item's keterangan and upload date, an optional edit button and
 * a video play button. enableDelete and enableStatusIndicator are read when holders are created,
 * while enableEditKeterangan is read each time the overlay is bound.
 */
package com.selrotor.workshopsinadme.GlobalAdapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.TransaksiFoto
import com.stfalcon.imageviewer.StfalconImageViewer

import java.io.File

import kotlinx.android.synthetic.main.grid_photo_fix.view.*
import kotlinx.android.synthetic.main.overlay_foto_transaksi.view.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.padding
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class AdapterPhotoFix:GlobalRecyclerAdapter<TransaksiFoto, RecyclerView.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder; onBindViewHolder and every click handler use
     * it, so binding relies on a holder having been created first.
     */
    lateinit var context:Context
    var enableEditKeterangan:Boolean = false
    var enableStatusIndicator:Boolean = false
    var enableDelete = true

    /**
     * Listeners are attached once per holder rather than per bind. They look up the item through
     * adapterPosition at click time, so they follow whatever item the holder shows now.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_photo_fix, parent,false)
        val adapter = this
        context = parent.context
        return object:RecyclerView.ViewHolder(view){
            init {
                val viewHolder = this
                itemView.img.setOnClickListener {
                    // Every paged item shows the play button when its content type is a video.
                    var overlay = LayoutInflater.from(adapter.context).inflate(R.layout.overlay_foto_transaksi, null, false)
                    // Fills the one overlay view for the item at pos. It runs once before the
                    // viewer opens and again on each page change, so each run replaces the
                    // previous page's click handlers with ones that capture the new pos.
                    var bindOverlay = {pos:Int ->
                        overlay.bEditKeterangan.visibility = if (adapter.enableEditKeterangan) View.VISIBLE else View.GONE
                        overlay.bEditKeterangan.setOnClickListener {
                            // Holds a value until the dialog builds its own EditText, which
                            // replaces it before OK can be pressed.
                            var et = EditText(adapter.context)
                            adapter.context.alert {
                                customView {
                                    linearLayout {
                                        padding = dip(16)
                                        et = editText {
                                            hint = "Tambah keterangan"
                                            setText(adapter.getData(pos).keterangan)
                                        }.lparams(matchParent, wrapContent)
                                    }
                                }
                                positiveButton(android.R.string.ok) {
                                    // Writes the text straight into the list item, so the change
                                    // stays in the adapter data and shows on the overlay at once.
                                    adapter.getData(pos).keterangan = et.text.toString()
                                    overlay.tvKeterangan.text = adapter.getData(pos).keterangan
                                }
                            }.show()
                        }
                        overlay.imgPlayViewer.visibility = if (adapter.getData(pos).cloud_content_type?.contains("video",true) == true) View.VISIBLE else View.GONE
                        overlay.imgPlayViewer.onClick {
                            Log.i("LINKVIDEO", adapter.getData(pos).linkVideo)
                            // Setting data and type together gives the intent an explicit video
                            // MIME type alongside the link.
                            adapter.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getData(pos).linkVideo)).apply {
                                setDataAndType(Uri.parse(adapter.getData(pos).linkVideo),"video/*")
                            })
                        }
                        overlay.tvKeterangan.text = adapter.getData(pos).keterangan
                        overlay.tvTanggal.text = DF.format(adapter.getData(pos).uploaded_at_long)
                    }

                    // The viewer gets the adapter's whole list, so its page positions match
                    // adapter positions and swiping covers every item.
                    val builder = StfalconImageViewer.Builder<TransaksiFoto>(adapter.context, adapter.getData()) { view, foto ->
                        Glide.with(adapter.context).load(foto.link).into(view)
                    }
                            .withStartPosition(viewHolder.adapterPosition)
                            .withImageChangeListener { bindOverlay.invoke(it) }//on change
                    bindOverlay.invoke(viewHolder.adapterPosition)//init
                    builder.withOverlayView(overlay)//overlay
                            .show()
                }
                itemView.bDelete.bringToFront()
                itemView.bDelete.setOnClickListener {
                    // Deletes the file at the item's path and then removes the item, both using
                    // the position read before the list changes.
                    File(adapter.getData(viewHolder.adapterPosition).path).delete()
                    adapter.getData().removeAt(viewHolder.adapterPosition)
                    // Rebinds every holder, since the items after the removed one have moved up a
                    // position.
                    adapter.notifyDataSetChanged()
                }

                // Read once per holder at creation, so changing enableDelete later only affects
                // holders created afterwards; the status icon below works the same way.
                itemView.bDelete.visibility = if (adapter.enableDelete) View.VISIBLE else View.GONE

                itemView.icStatus.visibility = if (!adapter.enableStatusIndicator) View.GONE else View.VISIBLE



            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val data = this.getData(position)
        Log.i("LINKY",data.link)
        Log.i("LINKYVIDEO",data.link)
        Glide.with(context).load(data.link).into(itemView.img)
        // An up value of 1 shows the cloud icon; any other value shows cloud-off.
        itemView.icStatus.imageResource = if (data.up == 1) R.drawable.icons8_cloud else R.drawable.icons8_cloud_off

        // Reset first because holders are recycled, so an item with a null content type cannot
        // keep the play icon from an earlier item.
        itemView.imgPlay.visibility = View.GONE
        if (data.cloud_content_type != null) {

            itemView.imgPlay.visibility = if (data.cloud_content_type.contains("video", true)) View.VISIBLE else View.GONE
        }


    }
}
