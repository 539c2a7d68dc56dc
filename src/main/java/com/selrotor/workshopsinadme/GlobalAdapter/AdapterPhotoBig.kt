/*
 * Shows TransaksiFoto items as large grid cells with a thumbnail, caption, readable size and a
 * play marker for videos. Tapping a cell opens a video in an external player, or opens a swipeable
 * full-screen viewer whose overlay shows the current item's details. Each cell can also delete its
 * file and list entry, or edit its caption through a dialog. onCreateViewHolder wires all click
 * handlers once per holder and stores the parent's context in the shared context field.
 * onBindViewHolder then uses that field for Glide, so binding relies on a holder having been
 * created first.
 */
package com.selrotor.workshopsinadme.GlobalAdapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.ReadableBytes
import com.selrotor.workshopsinadme.Tools.TransaksiFoto
import com.stfalcon.imageviewer.StfalconImageViewer

import java.io.File

import kotlinx.android.synthetic.main.grid_photo_big.view.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk28.coroutines.onClick

class AdapterPhotoBig : GlobalRecyclerAdapter<TransaksiFoto, RecyclerView.ViewHolder>() {

    /**
     * Reassigned from the parent on every onCreateViewHolder; being lateinit, any read before the
     * first holder exists throws.
     */
    lateinit var context: Context

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       with(holder.itemView){
           val d = getData(position)
            Glide.with(this@AdapterPhotoBig.context)
                .load(d.uri)
                .into(img)
           tvKeterangan.text=d.keterangan
           // Hidden first because a recycled view may still show the marker from its previous
           // item.
           imgPlay.visibility=View.GONE
           tvSize.text=ReadableBytes.read(d.size)
           // Shown only when the content type contains "video" in any case, e.g. "VIDEO/mp4"; a
           // null type leaves it hidden.
           if(d.cloud_content_type!=null){
               imgPlay.visibility=if(d.cloud_content_type.contains("video",true)) View.VISIBLE else View.GONE
           }
       }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.grid_photo_big,parent, false)){
            init {
                context=parent.context
                itemView.img.setOnClickListener {
                    // adapterPosition is read at click time, so the handler follows whichever item
                    // the holder currently shows.
                    val d=data[adapterPosition]
                    if(d.cloud_content_type?.contains("video",true) == true){
                        // FileProvider turns the local path into a content URI; the authority
                        // string must match the provider configured for the app, or getUriForFile
                        // throws.
                        val videoUri = FileProvider.getUriForFile(context, "com.selrotor.workshopsinadme.fileprovider", File(d.path))
                        val intent = Intent(Intent.ACTION_VIEW, videoUri)
                        intent.setDataAndType(videoUri, "video/*")
                        // Without this read grant the receiving player could not open the content
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        context.startActivity(intent)
                    }else{
                        // One overlay is inflated per tap and reused for every page; updateOverlay
                        // rewrites its fields as the page changes.
                        var overlay=LayoutInflater.from(context).inflate(R.layout.overlay_foto_big,null,false)
                        // Fills the overlay with the details of the photo shown at the given position
                        val updateOverlay = fun(position:Int){
                            val d = data[position]
                            with(overlay){
                                val tvIdX:TextView = findViewById(R.id.tvId)
                                val tvSizeX:TextView = findViewById(R.id.tvSize)
                                val imgPlayX:View = findViewById(R.id.imgPlay)
                                val tvTanggalX:TextView = findViewById(R.id.tvTanggal)
                                val tvKeteranganX:TextView = findViewById(R.id.tvKeterangan)
                                imgPlayX.visibility=if(d.cloud_content_type?.contains("video",true) == true) View.VISIBLE else View.GONE
                                // The listener is replaced on each page change, so only the
                                // currently shown item's video is opened.
                                imgPlayX.onClick {
                                    val videoUri = FileProvider.getUriForFile(this@AdapterPhotoBig.context, "com.selrotor.workshopsinadme.fileprovider", File(d.path))
                                    val intent = Intent(Intent.ACTION_VIEW, videoUri)
                                    intent.setDataAndType(videoUri, "video/*")
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    this@AdapterPhotoBig.context.startActivity(intent)
                                }
                                tvIdX.text=d.idfoto
                                tvSizeX.text=ReadableBytes.read(d.size)
                                tvTanggalX.text=DF.format(d.uploaded_at_long)
                                // A null or empty caption hides the field instead of leaving a
                                // blank line.
                                tvKeteranganX.visibility= if(d.keterangan.isNullOrEmpty()) View.GONE else View.VISIBLE
                                tvKeteranganX.text = d.keterangan
                            }
                        }

                        // The viewer receives the whole list and loads each page's image through
                        // Glide as it is shown.
                        StfalconImageViewer.Builder(
                            context,
                            getData()
                        ) { view, uri_item ->
                            Glide.with(context)
                                .load(uri_item.uri)
                                .into(view)
                        }.withOverlayView(overlay)
                            .withStartPosition(adapterPosition)
                            .withImageChangeListener { pos ->
                                updateOverlay.invoke(pos)
                            }
                            .run {
                                // Filled for the start position before show, so the first page has
                                // its details without waiting for a swipe.
                                updateOverlay.invoke(adapterPosition)
                                show()
                            }
                    }
                }
                // Raised above its siblings so it draws over the image and receives the taps.
                itemView.bDelete.bringToFront()
                itemView.bDelete.setOnClickListener {
                    val d = getData(adapterPosition)
                    // The file on disk is removed first, then the list entry at the same position.
                    with(File(d.path)){
                        delete()
                    }
                    getData().removeAt(adapterPosition)
                    // A full refresh is used because every later item's position shifts down by
                    // one.
                    notifyDataSetChanged()
                }

                itemView.bEditKeterangan.setOnClickListener {
                    // Anko builds a dialog holding a single text field; its hint is only sample
                    // text.
                    context.alert {
                        title = "Keterangan"
                        customView {
                            verticalLayout {
                                padding = dip(16)
                                val et = editText {
                                    width= matchParent
                                    hint = "Kantung sobek"
                                }
                                positiveButton(android.R.string.ok) {
                                    // The caption is written to the item at the holder's position
                                    // when OK is pressed, and the refresh redraws its cell.
                                    getData(adapterPosition).keterangan = et.text.toString()
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }.show()
                }
            }
        }
    }
}
