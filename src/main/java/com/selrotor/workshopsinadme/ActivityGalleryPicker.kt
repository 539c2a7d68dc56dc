/*
 * Lets the user gather photos and videos from the camera, the video recorder or the system
 * document picker, compresses each one, and shows the growing list in a RecyclerView. Callers open
 * it through the start overloads with a reference table and id, and optionally an existing list.
 * The floating button menu starts the capture or pick activities, and onActivityResult sorts the
 * returned paths into images and videos by extension. It then runs imageCompressBulk or
 * videoCompressBulk in a coroutine. Both methods append to listPhoto and refresh the adapter, and
 * on save the list is either returned as the result or handed to TransaksiFoto for upload.
 */
package com.selrotor.workshopsinadme

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.effect.ScaleAndRotateTransformation
import androidx.media3.transformer.AudioEncoderSettings
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrotor.workshopsinadme.GlobalAdapter.AdapterPhotoBig
import com.selrotor.workshopsinadme.Tools.ContentSolver
import com.selrotor.workshopsinadme.Tools.ReadableBytes
import com.selrotor.workshopsinadme.Tools.TransaksiFoto
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

import kotlin.coroutines.resume

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.jetbrains.anko.doAsync

class ActivityGalleryPicker : ActivityBase() {
    /**
     * Assigned in onCreate before any result or menu action can touch it; the bulk methods notify
     * it once after appending all their items.
     */
    lateinit var adapter: AdapterPhotoBig
    /**
     * Starts empty unless the launching intent carried a list. The bulk methods append to it from
     * coroutine threads, while the data observer and the save action read it.
     */
    var listPhoto = arrayListOf<TransaksiFoto>()
    /**
     * Holds the app cache directory path, filled in onCreate. Transcoded videos and their
     * thumbnails are written here, so it must be set before videoCompressBulk runs.
     */
    var cacheDir = ""
    /**
     * Set by createImageFile just before the camera starts. The REQ_CAP_IMAGE branch reads it
     * because the camera writes to this file rather than returning it in the intent.
     */
    var currentPhotoPath = ""

    companion object {
        /**
         * Extra keys shared between start, getResult and the save action, so the caller and this
         * screen agree on names.
         */
        val INTENT_DATA = "data.foto.sudah.ada"
        val UPLOAD_ON_EXIT = "upload.on.exit"
        val REF_TABLE_DATA = "ref.table.data"
        val REF_ID_DATA = "ref.id.data"

        /**
         * The request code every start overload launches with; the caller's onActivityResult
         * should match it and then call getResult.
         */
        val REQ_CODE = 341
        /**
         * Request codes for activities this screen launches itself; onActivityResult picks its
         * branch by these values.
         */
        val REQ_PICK_IMAGE = 1001
        val REQ_CAP_IMAGE = 1002
        val REQ_PICK_VIDEO = 1003
        val REQ_CAP_VIDEO = 1004
        val REQ_GALLERY = 2005
        val REQ_PIX = 300

        /**
         * Opens the screen with an empty list. The reference id and table end up on every
         * TransaksiFoto created here.
         */
        fun start(activity: Activity, refTable: String, refId: String, uploadOnExit: Boolean) {
            Intent(activity, ActivityGalleryPicker::class.java).apply {
                putExtra(REF_ID_DATA, refId)
                putExtra(REF_TABLE_DATA, refTable)
                putExtra(UPLOAD_ON_EXIT, uploadOnExit)
            }.let {
                activity.startActivityForResult(it, REQ_CODE)
            }
        }

        /**
         * Same as the first overload, but it seeds the screen with fotos, which onCreate reads
         * back as the starting list.
         */
        fun start(
            activity: Activity,
            refTable: String,
            refId: String,
            uploadOnExit: Boolean,
            fotos: ArrayList<TransaksiFoto>
        ) {
            Intent(activity, ActivityGalleryPicker::class.java).apply {
                putExtra(REF_ID_DATA, refId)
                putExtra(REF_TABLE_DATA, refTable)
                putExtra(INTENT_DATA, fotos)
                putExtra(UPLOAD_ON_EXIT, uploadOnExit)
            }.let {
                activity.startActivityForResult(it, REQ_CODE)
            }
        }

        /**
         * Fragment variant, so the result goes to the fragment's own onActivityResult; the intent
         * is built from fragment.context.
         */
        fun start(fragment: Fragment, refTable: String, refId: String, uploadOnExit: Boolean) {
            Intent(fragment.context, ActivityGalleryPicker::class.java).apply {
                putExtra(REF_ID_DATA, refId)
                putExtra(REF_TABLE_DATA, refTable)
                putExtra(UPLOAD_ON_EXIT, uploadOnExit)
            }.let {
                fragment.startActivityForResult(it, REQ_CODE)
            }
        }

        /**
         * Fragment variant that also passes an existing list to edit further.
         */
        fun start(
            fragment: Fragment,
            refTable: String,
            refId: String,
            uploadOnExit: Boolean,
            fotos: ArrayList<TransaksiFoto>
        ) {
            Intent(fragment.context, ActivityGalleryPicker::class.java).apply {
                putExtra(REF_ID_DATA, refId)
                putExtra(REF_TABLE_DATA, refTable)
                putExtra(INTENT_DATA, fotos)
                putExtra(UPLOAD_ON_EXIT, uploadOnExit)
            }.let {
                fragment.startActivityForResult(it, REQ_CODE)
            }
        }

        /**
         * Returns null when data is null or has no list, for example when upload on exit was on
         * and the screen finished without setting a result.
         */
        fun getResult(data: Intent?): ArrayList<TransaksiFoto>? {
            return data?.getParcelableArrayListExtra(INTENT_DATA)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_foto)
        cacheDir = context.cacheDir.path

        // An incoming list replaces the empty default, so earlier picks stay visible and end up in
        // the result again.
        if (intent.getParcelableArrayListExtra<TransaksiFoto>(INTENT_DATA) != null)
            listPhoto = intent.getParcelableArrayListExtra(INTENT_DATA)!!

        adapter = AdapterPhotoBig()
        adapter.replaceData(listPhoto)

        // Setup supportActionBar
        supportActionBar?.title = "${listPhoto.size} Foto dipilih"

        // Vertical list of the picked items backed by the shared adapter.
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(act)
        // Hides the floating button while the user scrolls down (dy > 0) and shows it on scroll
        // up. The visibility checks keep each scroll event from setting the same state again.
        findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && findViewById<RapidFloatingActionButton>(R.id.rfab).visibility == View.VISIBLE) {
                    findViewById<RapidFloatingActionButton>(R.id.rfab).visibility = View.GONE
                } else if (dy < 0 && findViewById<RapidFloatingActionButton>(R.id.rfab).visibility == View.GONE) {
                    findViewById<RapidFloatingActionButton>(R.id.rfab).visibility = View.VISIBLE
                }
            }
        })
        // Reacts only to onChanged, which every update in this class triggers through
        // notifyDataSetChanged. For three items of 1000, 2000 and 3000 bytes, the subtitle is
        // ReadableBytes.read(6000). An empty list forces the button visible, since no scrolling
        // can bring it back.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                supportActionBar?.title = if (listPhoto.isEmpty()) "Pilih file" else "${listPhoto.size} file dipilih"
                supportActionBar?.subtitle = if (listPhoto.isEmpty()) null else
                    ReadableBytes.read(listPhoto.sumOf { it.size.toDouble() }.toLong())
                if (listPhoto.isEmpty()) findViewById<RapidFloatingActionButton>(R.id.rfab).visibility = View.VISIBLE
            }
        })
        // Fires the observer at once, so its title replaces the one set just above.
        adapter.notifyDataSetChanged()
        // Must run after setContentView because it looks up the floating button views.
        setupFab()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the save item acts here; every item still falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.simpan) {
            // With upload on exit, the list is queued and uploaded on a background thread while
            // the screen closes at once without setting a result.
            if (intent.getBooleanExtra(UPLOAD_ON_EXIT, false)) {
                doAsync {
                    TransaksiFoto.addAll(listPhoto)
                    TransaksiFoto.upload()
                }
                finish()
            } else {
                // Without upload on exit, the list goes back to the caller under INTENT_DATA with
                // RESULT_OK.
                Intent().apply {
                    putExtra(INTENT_DATA, listPhoto)
                }.let {
                    setResult(RESULT_OK, it)
                    finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks and captures are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            // Results from the document picker. A single choice arrives in data, and a
            // multi-selection arrives in clipData with one URI per item.
            REQ_GALLERY -> {
                GlobalScope.launch {
                    val fileList: MutableList<Uri> = ArrayList()

                    data!!.let {
                        if (it.clipData == null) {
                            if (it.data != null) fileList.add(it.data!!)
                        } else {
                            for (i in 0 until it.clipData!!.itemCount) {
                                fileList.add(it.clipData!!.getItemAt(i).uri)
                            }
                        }
                    }

                    // Turns each URI into a file path, then groups the paths by the MIME type
                    // guessed from the extension. For example, a path ending in .jpg maps to
                    // image/jpeg and goes to "image", and .mp4 maps to video/mp4 and goes to
                    // "video". An extension the map does not know falls back to octet-stream,
                    // lands in "unknown" and is dropped.
                    fileList.map { ContentSolver.getFilePath(context, it) }.let {
                        val imageOrVideo = it.groupBy { s ->
                            // Unknown extensions give no MIME type
                            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                MimeTypeMap.getFileExtensionFromUrl(s)
                            ) ?: "application/octet-stream"
                            when {
                                mimeType.contains("image", true) -> "image"
                                mimeType.contains("video", true) -> "video"
                                else -> "unknown"
                            }
                        }

                        // Both calls suspend, so all images finish compressing before any video
                        // starts.
                        imageOrVideo["image"]?.let { list -> imageCompressBulk(list) }
                        imageOrVideo["video"]?.let { list -> videoCompressBulk(list) }
                    }
                }
            }
            100 -> {
                val fileList = arrayListOf<String>()
                GlobalScope.launch {
                    fileList.groupBy {
                        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(it)
                        )!!
                        when {
                            mimeType.contains("image", true) -> "image"
                            mimeType.contains("video", true) -> "video"
                            else -> "unknown"
                        }
                    }.let {
                        it["image"]?.let { list -> imageCompressBulk(list) }
                        it["video"]?.let { list -> videoCompressBulk(list) }
                    }
                }
            }
            // Paths arrive as a string list under "SELECTED_PHOTOS"; with no data the branch
            // returns before starting work. Grouping works the same way as in the picker branch.
            233 -> {
                val fileList = data?.getStringArrayListExtra("SELECTED_PHOTOS") ?: return
                GlobalScope.launch {
                    fileList.groupBy {
                        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(it)
                        ) ?: "application/octet-stream"
                        when {
                            mimeType.contains("image", true) -> "image"
                            mimeType.contains("video", true) -> "video"
                            else -> "unknown"
                        }
                    }.let {
                        it["image"]?.let { list -> imageCompressBulk(list) }
                        it["video"]?.let { list -> videoCompressBulk(list) }
                    }
                }
            }
            // The camera wrote the full image into the file made by createImageFile, so its path
            // comes from currentPhotoPath rather than from data.
            REQ_CAP_IMAGE -> {
                GlobalScope.launch {
                    imageCompressBulk(arrayListOf(currentPhotoPath))
                }
            }
            // The recorder returns the video's URI in data, which is resolved to a file path
            // before transcoding.
            REQ_CAP_VIDEO -> {
                data?.let {
                    val path = ContentSolver.getFilePath(this, it.data)
                    GlobalScope.launch {
                        videoCompressBulk(listOf(path))
                    }
                }
            }
        }
    }

    /**
     * Logs the file's absolute path, byte length, name and a caller-supplied note under the
     * FILEPICK tag.
     */
    fun logger(file: File, info: String) {
        Log.i("FILEPICK",
            "Filepath: ${file.absolutePath}\n" +
                    "Filesize: ${file.length()}\n" +
                    "Filename: ${file.name}\n" +
                    "Info: $info\n")
    }

    /**
     * Shows the loading dialog and compresses each existing file in turn, updating the message per
     * file. Missing paths are skipped silently. The MIME type comes from the original path's
     * extension, while the URI, path and size describe the compressed output. The adapter is
     * refreshed once at the end on the UI thread.
     */
    suspend fun imageCompressBulk(path: List<String>) {
        runOnUiThread { showLoading() }
        path.map { File(it) }.forEach { file: File ->
            if (!file.exists()) return@forEach

            runOnUiThread { setLoadingMessage("Memproses ${file.name}") }
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.path))

            val resultFile = imageCompress(file.path)
            val obj = TransaksiFoto(
                this, intent.getStringExtra(REF_ID_DATA), "", Uri.fromFile(resultFile).toString(),
                resultFile.path, intent.getStringExtra(REF_TABLE_DATA), null
            ).apply {
                cloud_content_type = mimeType
                size = resultFile.length()
            }
            listPhoto.add(obj)
        }
        runOnUiThread {
            adapter.notifyDataSetChanged()
            hideLoading()
        }
    }

    /**
     * Keeps only paths whose files exist, then transcodes them one at a time. Each wait suspends
     * until the Transformer reports completion or an error. Failed items are left out, and the
     * adapter is refreshed once after all of them.
     */
    suspend fun videoCompressBulk(path: List<String>) {
        runOnUiThread { showLoading() }
        val itemList = arrayListOf<Pair<File, MediaItem>>()
        path.map { File(it) }.forEach { file ->
            if (!file.exists()) return@forEach
            itemList.add(Pair(file, MediaItem.fromUri(Uri.fromFile(file))))
        }

        itemList.forEach { pair ->
            runOnUiThread { setLoadingMessage("Memproses ${pair.first.name}") }
            // A random id per item keeps output names from colliding and pairs each video with its
            // thumbnail; the output keeps the source's extension.
            val outputId = UUID.randomUUID()
            val resampledVideoPath = "$cacheDir/${outputId}.${pair.first.extension}"
            val thumbPath = "$cacheDir/thumb_${outputId}.png"

            // Resumes with true when the export completes and false on an export error; the loop
            // only continues once one of these arrives.
            val status = suspendCancellableCoroutine<Boolean> { cont ->
                val progressHolder = ProgressHolder()
                // Requests 160000 bps audio and 1500000 bps variable-rate video through
                // DefaultEncoderFactory.
                val transformer = Transformer.Builder(context).setEncoderFactory(
                    DefaultEncoderFactory.Builder(context)
                        .setRequestedAudioEncoderSettings(
                            AudioEncoderSettings.Builder()
                                .setBitrate(160000)
                                .build()
                        )
                        .setRequestedVideoEncoderSettings(
                            VideoEncoderSettings.Builder()
                                .setBitrate(1500000)
                                .setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
                                .build()
                        )
                        .build()
                )
                    .addListener(object : Transformer.Listener {
                        override fun onCompleted(p0: Composition, p1: ExportResult) {
                            super.onCompleted(p0, p1)
                            cont.resume(true)
                        }

                        override fun onError(p0: Composition, p1: ExportResult, p2: ExportException) {
                            super.onError(p0, p1, p2)
                            Log.e("TRANSFORMER", "Error: ${p2.message}")
                            cont.resume(false)
                        }
                    })
                    .build()

                // If the waiting coroutine is cancelled, the running export is cancelled on the UI
                // thread.
                cont.invokeOnCancellation {
                    runOnUiThread { transformer.cancel() }
                }

                // Only videos wider than 640 pixels are scaled down, with the same factor on both
                // axes. For example, 1920x1080 gives a scale of 640/1920 ≈ 0.333, or about
                // 640x360. If the width or height reads as 0, the video is left unscaled.
                val item: EditedMediaItem = EditedMediaItem.Builder(pair.second).run {
                    val (vidWidth, vidHeight) = getVideoResolution(pair.first.path)
                    if (vidWidth > 0 && vidHeight > 0) {
                        val max = 640
                        if (vidWidth > max) {
                            val scale = max.toFloat() / vidWidth
                            this.setEffects(Effects(
                                listOf(/* audio */),
                                listOf(/* video */
                                    ScaleAndRotateTransformation.Builder()
                                        .setScale(scale, scale)
                                        .build()
                                )
                            ))
                        }
                    }
                    build()
                }
                // The export is started on the UI thread and writes to the cache path chosen
                // above.
                runOnUiThread { transformer.start(item, resampledVideoPath) }

                // Update progress
                GlobalScope.launch {
                    // Polls progress every 100 ms until the continuation is resumed or cancelled,
                    // and only shows a percentage once it is above zero.
                    while (cont.isActive) {
                        runOnUiThread {
                            if (transformer.getProgress(progressHolder) == Transformer.PROGRESS_STATE_AVAILABLE) {
                                if (progressHolder.progress > 0) {
                                    setLoadingMessage("Memproses ${pair.first.name}\n(${progressHolder.progress}%)")
                                }
                            }
                        }
                        delay(100)
                    }
                }
            }

            // Add to list
            if (status) {
                // The thumbnail is taken from the transcoded file; PNG output ignores the quality
                // value of 80.
                val thumb = ThumbnailUtils.createVideoThumbnail(resampledVideoPath, MediaStore.Video.Thumbnails.MINI_KIND)
                if (thumb != null) FileOutputStream(thumbPath).use {
                    thumb.compress(Bitmap.CompressFormat.PNG, 80, it)
                }
                val file = File(resampledVideoPath)
                val obj = TransaksiFoto(
                    this, intent.getStringExtra(REF_ID_DATA), "", Uri.fromFile(file).toString(),
                    resampledVideoPath, intent.getStringExtra(REF_TABLE_DATA), null
                ).apply {
                    // The content type is always recorded as video/mp4, whatever the source
                    // extension was.
                    cloud_content_type = "video/mp4"
                    size = file.length()
                    // Thumbnail fields are filled only when a thumbnail bitmap was produced and
                    // saved.
                    if (thumb != null) {
                        this.thumbPath = thumbPath
                        cloud_thumb_size = File(this.thumbPath).length()
                    }
                }
                listPhoto.add(obj)
            }
        }
        runOnUiThread {
            adapter.notifyDataSetChanged()
            hideLoading()
        }
    }

    /**
     * Reads the stored width and height from the file's metadata. A failure to open the file is
     * printed and not thrown, and missing values become 0, which the caller treats as "do not
     * scale".
     */
    fun getVideoResolution(path: String): Pair<Int, Int> {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        val width = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0)
        val height = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0)
        retriever.release()
        return Pair(width, height)
    }

    /**
     * Uses Compressor's default constraint to fit within 800x800 at quality 75, and returns the
     * compressed file rather than the input.
     */
    private suspend fun imageCompress(path: String): File {
        return Compressor.compress(context, File(path)) {
            default(width = 800, height = 800, quality = 75)
        }
    }

    /**
     * Builds the three-item floating action menu. The position of each item in items decides what
     * action runs, so reordering the items means changing action too.
     */
    fun setupFab() {
        // Label List
        val contentLabel = RapidFloatingActionContentLabelList(this).apply {
            setOnRapidFloatingActionContentLabelListListener(
                object : RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener<Any> {
                    override fun onRFACItemIconClick(position: Int, item: RFACLabelItem<Any>?) {
                        action(position)
                    }

                    override fun onRFACItemLabelClick(position: Int, item: RFACLabelItem<Any>?) {
                        action(position)
                    }

                    private fun action(pos: Int) {
                        // Indexes follow the order of items below: 0 is image capture, 1 is video
                        // recording and 2 is the picker.
                        when (pos) {
                            0 -> captureImage()
                            1 -> captureVideo()
                            2 -> pickGallery()
                        }
                    }
                })
        }
        val items: MutableList<RFACLabelItem<Any>> = ArrayList()
        items.add(RFACLabelItem<Any>()
            .setLabel("Ambil Gambar")
            .setResId(R.drawable.icons8_camera))
        items.add(RFACLabelItem<Any>()
            .setLabel("Rekam Video")
            .setResId(R.drawable.icons8_camera))
        items.add(RFACLabelItem<Any>()
            .setLabel("Galeri")
            .setResId(R.drawable.icons8_gallery))
        contentLabel.setItems(items)
        // Binds the label list to the floating layout and button from the content view so taps on
        // the button open the menu.
        RapidFloatingActionHelper(
            this,
            findViewById<RapidFloatingActionLayout>(R.id.rfal),
            findViewById<RapidFloatingActionButton>(R.id.rfab),
            contentLabel
        ).build()
    }

    fun pickGallery() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf("image/*", "video/*")
        intent.apply {
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        startActivityForResult(intent, REQ_GALLERY)
    }

    /**
     * Creates the target file first and passes its FileProvider URI as EXTRA_OUTPUT, so the camera
     * writes the full image there. If the file cannot be created, the camera is not started.
     */
    fun captureImage() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).let { cameraIntent ->
            cameraIntent.resolveActivity(packageManager)

            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
                null
            }

            photoFile?.also {
                // The authority string has to match a FileProvider declared for this package, or
                // getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(
                    context, "com.selrotor.workshopsinadme.fileprovider", it
                )
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // A missing camera app is caught and printed, so the tap does nothing.
                try {
                    startActivityForResult(cameraIntent, REQ_CAP_IMAGE)
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * The file name has a yyyyMMdd_HHmmss timestamp prefix, random digits from createTempFile and
     * a .jpg suffix. If the external pictures directory is null, createTempFile falls back to the
     * default temporary directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            // Stores the path before the camera launches so the REQ_CAP_IMAGE branch can find the
            // file when the result arrives.
            currentPhotoPath = absolutePath
        }
    }

    /**
     * No output URI is supplied, so the recorder reports where it saved the video through the
     * result intent's data.
     */
    fun captureVideo() {
        Intent(MediaStore.ACTION_VIDEO_CAPTURE).also {
            startActivityForResult(it, REQ_CAP_VIDEO)
        }
    }

}
