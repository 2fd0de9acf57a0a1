package com.dalveren.app.ui.photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.camera.MakePhotoActivity
import com.dalveren.app.ui.gallery.GalleryActivity_
import com.dalveren.app.ui.image.crop.ImageCropActivity_
import java.io.File

/**
 * A screen with no page of its own: it opens the camera (useCamera) or the album (fromAlbum),
 * crops a single picked image when asked (cropCamera for the camera, applyCrop for the album),
 * and hands the result back to its caller as "add_product_image_uri_list",
 * "add_product_video_uri_list" and "add_product_trim_video_data". Fields are set from the intent
 * extras by PhotoProxyActivity_.
 */
open class PhotoProxyActivity : AppCompatActivity() {

    @JvmField var useCamera: Boolean = false
    @JvmField var fromAlbum: Boolean = false
    @JvmField var fromInstagram: Boolean = false
    @JvmField var showPreview: Boolean = false
    @JvmField var cameraMode: Int = 0
    @JvmField var galleryMode: Int = 0
    @JvmField var maxImageCount: Int = 1
    @JvmField var maxVideoCount: Int = 0
    @JvmField var filterCode: String? = null
    @JvmField var applyCrop: Boolean = false
    @JvmField var cropCamera: Boolean = false
    @JvmField var ratioWidth: Int = 0
    @JvmField var ratioHeight: Int = 0
    @JvmField var uri: String? = null
    @JvmField var disableTrim: Boolean = false

    /** The picked images, kept while the crop screen is open. */
    private var pickedImages: ArrayList<String> = ArrayList()
    private var pickedVideos: ArrayList<String> = ArrayList()
    private var trimVideoData: String? = null
    private var cropOutput: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore the child screen is already open, and its result comes back here.
        if (savedInstanceState != null) {
            pickedImages = savedInstanceState.getStringArrayList(KEY_PICKED_IMAGES) ?: ArrayList()
            pickedVideos = savedInstanceState.getStringArrayList(KEY_PICKED_VIDEOS) ?: ArrayList()
            trimVideoData = savedInstanceState.getString(KEY_TRIM_VIDEO_DATA)
            cropOutput = savedInstanceState.getString(KEY_CROP_OUTPUT)?.let { File(it) }
            return
        }
        when {
            useCamera -> openCamera()
            fromAlbum -> openAlbum()
            // A given image only goes through the crop screen.
            !uri.isNullOrEmpty() -> {
                pickedImages = arrayListOf(uri!!)
                if (!openCrop(uri!!)) {
                    deliver()
                }
            }
            else -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * The camera gets every extra this screen was started with, so it reads its own options
     * (cameraMode, filterCode, photoFrameInfo, hint texts) from the same keys.
     */
    open fun openCamera() {
        val intent = Intent(this, MakePhotoActivity::class.java)
        getIntent().extras?.let { intent.putExtras(it) }
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    open fun openAlbum() {
        val intent = Intent(this, GalleryActivity_::class.java)
        intent.putExtra("mode", galleryMode)
        intent.putExtra("maxImageCount", maxImageCount)
        intent.putExtra("maxVideoCount", maxVideoCount)
        if (filterCode != null) {
            intent.putExtra("filter", filterCode)
        }
        intent.putExtra("isAllowPreview", java.lang.Boolean.valueOf(showPreview))
        startActivityForResult(intent, REQUEST_ALBUM)
    }

    /**
     * Opens the crop screen on one image; returns false when no crop is wanted. A ratio is fixed
     * only when both sides are given.
     */
    private fun openCrop(image: String): Boolean {
        val wanted = if (useCamera) cropCamera else applyCrop
        if (!wanted) {
            return false
        }
        val output = File(cacheDir, "photo_proxy_crop_" + System.currentTimeMillis() + ".jpg")
        cropOutput = output
        val intent = Intent(this, ImageCropActivity_::class.java)
        intent.putExtra("uri", image)
        intent.putExtra("outputPath", output.absolutePath)
        if (ratioWidth > 0 && ratioHeight > 0) {
            intent.putExtra("aspectWidth", ratioWidth)
            intent.putExtra("aspectHeight", ratioHeight)
            intent.putExtra("fixedAspect", true)
        }
        startActivityForResult(intent, REQUEST_CROP)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        when (requestCode) {
            REQUEST_CAMERA -> {
                pickedImages = data?.getStringArrayListExtra("add_product_image_uri_list") ?: ArrayList()
                pickedVideos = data?.getStringArrayListExtra("add_product_video_uri_list") ?: ArrayList()
                trimVideoData = data?.getStringExtra("add_product_trim_video_data")
            }
            REQUEST_ALBUM -> {
                pickedImages = data?.getStringArrayListExtra("imageList") ?: ArrayList()
                pickedVideos = data?.getStringArrayListExtra("videoList") ?: ArrayList()
                trimVideoData = if (disableTrim) null else data?.getStringExtra("trimVideoData")
            }
            else -> {
                // The crop screen writes the image to the output path it was given.
                val output = cropOutput
                if (output != null && output.exists()) {
                    pickedImages = arrayListOf(Uri.fromFile(output).toString())
                }
                deliver()
                return
            }
        }
        // Only a single picked image goes through the crop screen.
        if (pickedImages.size == 1 && pickedVideos.isEmpty() && openCrop(pickedImages[0])) {
            return
        }
        deliver()
    }

    open fun deliver() {
        val result = Intent()
        result.putStringArrayListExtra("add_product_image_uri_list", pickedImages)
        result.putStringArrayListExtra("add_product_video_uri_list", pickedVideos)
        if (trimVideoData != null) {
            result.putExtra("add_product_trim_video_data", trimVideoData)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(KEY_PICKED_IMAGES, pickedImages)
        outState.putStringArrayList(KEY_PICKED_VIDEOS, pickedVideos)
        outState.putString(KEY_TRIM_VIDEO_DATA, trimVideoData)
        outState.putString(KEY_CROP_OUTPUT, cropOutput?.absolutePath)
    }

    companion object {
        private const val KEY_PICKED_IMAGES = "photo_proxy_picked_images"
        private const val KEY_PICKED_VIDEOS = "photo_proxy_picked_videos"
        private const val KEY_TRIM_VIDEO_DATA = "photo_proxy_trim_video_data"
        private const val KEY_CROP_OUTPUT = "photo_proxy_crop_output"
        const val REQUEST_CAMERA = 1
        const val REQUEST_ALBUM = 2
        const val REQUEST_CROP = 3
    }
}
