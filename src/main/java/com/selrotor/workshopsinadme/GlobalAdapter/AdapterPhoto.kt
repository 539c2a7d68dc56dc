/*
 * Shows a grid of TransaksiFoto items, each loading its image link with Glide, and opens a
 * full-screen pager over the same data list when a thumbnail is tapped. The pager shares one
 * overlay, refilled on each page change, with a caption editor, a video launcher and the upload
 * date. Deleting a tile removes its file on disk and its list entry, then redraws the grid. The
 * delete and status flags are read only when a holder is created, while the caption flag is read
 * each time a page is bound.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.TransaksiFoto
import com.selrotor.workshopsinadme.View.SquareImageView2
import com.stfalcon.imageviewer.StfalconImageViewer

import java.io.File

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.sdk28.coroutines.onClick

class AdapterPhoto: GlobalRecyclerAdapter<TransaksiFoto, RecyclerView.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, which RecyclerView runs before any bind, so
     * onBindViewHolder and the click handlers can use it.
     */
    lateinit var context: Context
    var enableEditKeterangan = false
    var enableStatusIndicator = false
    var enableDelete = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_photo, parent, false)

        // Listeners are attached once per holder and read adapterPosition at click time, so they
        // follow the item after removals shift positions.
        return object : RecyclerView.ViewHolder(view) {

            init {

                itemView.findViewById<SquareImageView2>(R.id.img).setOnClickListener {

                    // Every paged item shows the play button when its content type is a video.
                    val overlay = LayoutInflater.from(context).inflate(R.layout.overlay_foto_transaksi, null, false)

                    // Fills the overlay for the photo shown at the given position
                    val bindView = { position: Int ->

                        overlay.findViewById<ImageView>(R.id.bEditKeterangan).visibility = if(enableEditKeterangan) View.VISIBLE else View.GONE
                        overlay.findViewById<ImageView>(R.id.bEditKeterangan).setOnClickListener {

                            // Placeholder replaced by the Anko editText below; the OK handler
                            // reads whichever instance this variable holds then.
                            var keteranganInput = EditText(context)

                            context.alert {
                                customView {
                                    linearLayout {
                                        val sideMargin = dip(16)
                                        setPadding(sideMargin, sideMargin, sideMargin, sideMargin)

                                        keteranganInput = editText {
                                            hint = "Tambah keterangan"
                                            // Pre-filled with the current caption, so OK without
                                            // typing keeps it unchanged.
                                            setText(data[position].keterangan)
                                        }

                                        keteranganInput.layoutParams = LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                    }
                                }

                                // Writes into data[position], the page that was showing when
                                // bindView last ran; only the in-memory item changes and the grid
                                // is not notified.
                                positiveButton(android.R.string.ok) {
                                    // User tapped OK button
                                    data[position].keterangan = keteranganInput.text.toString()

                                    // Updates the visible caption too, since the overlay is only
                                    // refilled when the page changes.
                                    overlay.findViewById<TextView>(R.id.tvKeterangan).text = data[position].keterangan

                                }
                            }.show()
                        }

                        overlay.findViewById<ImageView>(R.id.imgPlayViewer).visibility = if(data[position].cloud_content_type?.contains("video", true) == true) View.VISIBLE else View.GONE

                        overlay.findViewById<ImageView>(R.id.imgPlayViewer).onClick {

                            Log.i("LINKVIDEO", data[position].linkVideo)
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data[position].linkVideo))
                            intent.setDataAndType(Uri.parse(data[position].linkVideo), "video/*")
                            context.startActivity(intent)

                        }

                        overlay.findViewById<TextView>(R.id.tvKeterangan).text = data[position].keterangan
                        overlay.findViewById<TextView>(R.id.tvTanggal).text = DF.format(data[position].uploaded_at_long)
                    }

                    // Pages over the adapter's own data list, starts at the tapped item and runs
                    // bindView whenever the page changes.
                    val viewer =
                        StfalconImageViewer.Builder<TransaksiFoto>(context, data) { view, foto ->
                            Glide.with(context).load(foto.link).into(view)
                        }.withStartPosition(adapterPosition)
                            .withImageChangeListener(bindView)

                    // Fills the overlay for the starting page before showing, since bindView is
                    // otherwise only given to the change listener.
                    bindView(adapterPosition)
                    viewer.withOverlayView(overlay).show()
                }

                // Raised above the square image so taps land on the delete button rather than
                // opening the viewer.
                itemView.findViewById<ImageView>(R.id.bDelete).bringToFront()
                itemView.findViewById<ImageView>(R.id.bDelete).setOnClickListener {
                    // The file goes first while the index is valid; removeAt then shifts later
                    // items down, e.g. deleting index 1 of 3 moves old index 2 to 1, and
                    // notifyDataSetChanged rebinds every row.
                    File(data[adapterPosition].path).delete()
                    data.removeAt(adapterPosition)
                    notifyDataSetChanged()
                }

                itemView.findViewById<ImageView>(R.id.bDelete).visibility = if(enableDelete) View.VISIBLE else View.GONE

                itemView.findViewById<ImageView>(R.id.icStatus).visibility = if(enableStatusIndicator) View.VISIBLE else View.GONE

            }

        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        with(holder.itemView) {

            val foto = data[position]
            Log.i("LINKY", data[position].link)
            Log.i("LINKYVIDEO", data[position].link)

            Glide.with(this@AdapterPhoto.context).load(foto.link).into(findViewById<SquareImageView2>(R.id.img))

            // up equal to 1 shows the cloud icon; any other value shows the crossed-out one.
            findViewById<ImageView>(R.id.icStatus).setImageResource(if(foto.up == 1) R.drawable.icons8_cloud else R.drawable.icons8_cloud_off)

            // Reset first because holders are recycled, so a row that held a video keeps no stale
            // play icon; a null content type leaves it hidden.
            findViewById<ImageView>(R.id.imgPlay).visibility = View.GONE

            if(data[position].cloud_content_type != null)
                findViewById<ImageView>(R.id.imgPlay).visibility = if(data[position].cloud_content_type.contains("video", true)) View.VISIBLE else View.GONE

        }

    }

}
