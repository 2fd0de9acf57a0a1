/*
 * Connects an image-picker addon to the app's own photo screens, its MediaStore gallery and its
 * file storage. pickImages first resolves camera versus gallery through chooseSource, where only
 * SELECTION shows a dialog. It then launches the proxy activity with the options as extras and
 * suspends. onActivityResult later resumes the stored continuation with the returned image list
 * and clears it, so it must follow a pickImages call, and only one pick can be pending at a time.
 * createTempFile reads the newest matching MediaStore image, while saveBitmap and compressImage
 * write JPEGs into the image storage scope and return absolute paths.
 */
package com.dalveren.app.imagepicker.addon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.google.android.play.core.splitinstall.o0
import com.dalveren.addon.imagepicker.ImageDataResult
import com.dalveren.addon.imagepicker.ImagePickerBridge
import com.dalveren.addon.imagepicker.ImagePickerData
import com.dalveren.addon.imagepicker.ImagePickerResult
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.manager.FileManager
import com.dalveren.app.manager.ImageFileManager
import com.dalveren.app.manager.image.gallery.utils.BitmapSize
import com.dalveren.app.manager.image.gallery.utils.GalleryBitmapUtils
import com.dalveren.app.react.protocol.ImageData
import com.dalveren.app.react.util.image.ReactPhotoProxyActivity_
import com.dalveren.app.ui.dialog.CancelAdapter
import com.dalveren.app.ui.dialog.ItemSelectAdapter
import com.dalveren.app.ui.photo.PhotoProxyActivity_
import com.dalveren.app.util.GalleryFilters
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.materialdialogs.MaterialDialog
import java.io.OutputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ShopeeImagePickerProvider : ImagePickerBridge {
    // Pending pickImage call, resumed from onActivityResult
    var continuation: CancellableContinuation<ImagePickerResult<List<ImageDataResult>>>? = null

    /**
     * Delegates to the shared ImageFileManager; compressImage decodes through this method, so a
     * null here becomes its empty-string result.
     */
    override fun loadBitmap(uri: Uri, width: Int, height: Int): Bitmap? {
        return ImageFileManager.getInstance().loadBitmap(uri, width, height, false)
    }

    override suspend fun createTempFile(maxAgeSeconds: Int, context: Context): ImagePickerResult<ImageDataResult> {
        return withContext(Dispatchers.IO) {
            val columns = arrayOf(
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DESCRIPTION,
                MediaStore.Images.ImageColumns.DATA
            )

            // Keeps rows whose lowercased description differs from a fixed tag or is null, and
            // that were added after now minus maxAgeSeconds; for example, now 10000 and
            // maxAgeSeconds 600 gives DATE_ADDED > 9400.
            val selection = "(lower(${MediaStore.Images.ImageColumns.DESCRIPTION}) <> 'photo by shopee'" +
                " OR " +
                "${MediaStore.Images.ImageColumns.DESCRIPTION} IS NULL)" +
                " AND " +
                "${MediaStore.Images.ImageColumns.DATE_ADDED} > " + (CountryDateFormats.currentUnixTime() - maxAgeSeconds)

            // With maxAgeSeconds of zero or below, the whole selection, tag check included, is
            // dropped, so any image can match.
            val filterSelection = if (maxAgeSeconds > 0) selection else null

            // Sorted by DATE_ADDED descending, so the first row read below is the most recently
            // added match.
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                filterSelection,
                null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
            )

            // A null cursor from the resolver becomes an error result rather than an exception.
            if (cursor == null) {
                ImagePickerResult.ImagePickerError("Failed to query images") as ImagePickerResult<ImageDataResult>
            } else {
                cursor.use {
                    // No matching rows gives the "No images found" error.
                    if (cursor.count == 0) {
                        cursor.close()
                        ImagePickerResult.ImagePickerError("No images found") as ImagePickerResult<ImageDataResult>
                    } else {
                        cursor.moveToFirst()
                        var width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH))
                        var height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT))
                        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                        cursor.close()

                        // MediaStore can hold 0 for width or height; in that case the size is read
                        // from the file at path instead.
                        val bitmapSize = if (width == 0 || height == 0) {
                            GalleryBitmapUtils.getBitmapSize(path)
                        } else {
                            BitmapSize(width, height)
                        }
                        val imageDataResult = ImageDataResult(path, bitmapSize.width, bitmapSize.height)
                        ImagePickerResult.ImagePickerSuccess(imageDataResult)
                    }
                }
            }
        }
    }

    /**
     * Returns true for camera and false for gallery. Only SELECTION suspends on a two-item dialog,
     * whose item and cancel callbacks are given cont to resume, and that dialog is built only when
     * context is non-null.
     */
    internal suspend fun chooseSource(context: Context?, showType: ImagePickerData.ShowType): Boolean? = when (showType) {
        ImagePickerData.ShowType.SELECTION -> suspendCancellableCoroutine { cont ->
            val items = arrayOf(
                o0.t(R.string.sp_bt_camera),
                o0.t(R.string.sp_label_gallery)
            )

            val choiceCallback = ConfirmDialogCallback(cont)
            val cancelCallback = DialogCancelCallback(cont)

            context?.let {
                val dialog = MaterialDialog.Builder(context).apply {
                    items(*items)
                    itemsCallback(ItemSelectAdapter(choiceCallback))
                    cancelListener = CancelAdapter(cancelCallback)
                }

                dialog.show()
            }
        }

        ImagePickerData.ShowType.CAMERA -> true
        ImagePickerData.ShowType.GALLERY -> false
    }

    override suspend fun pickImages(activity: Activity, options: ImagePickerData): ImagePickerResult<List<ImageDataResult>> {
        // A null choice ends the pick with an empty success list, not an error.
        val isUseCamera = chooseSource(activity, options.showType) ?: return ImagePickerResult.ImagePickerSuccess(emptyList())
        // Instagram and album are mutually exclusive and apply only when the camera is not used.
        val isFromInstagram = !isUseCamera && options.isSelectFromInstagram
        val isFromAlbum = !isUseCamera && !options.isSelectFromInstagram

        return suspendCancellableCoroutine { cont ->
            val context = activity

            // Prepare Intent for PhotoProxyActivity_
            val intent = Intent(context, PhotoProxyActivity_::class.java).also {
                it.putExtra("fromAlbum", isFromAlbum)
                it.putExtra("fromInstagram", isFromInstagram)
                it.putExtra("useCamera", isUseCamera)
                it.putExtra("showPreview", options.isAllowPreview)
                it.putExtra("cropCamera", isUseCamera && options.isAllowCrop)
                // A maxCount of 0 is sent as 1, and any other value passes unchanged, so 5 stays
                // 5.
                it.putExtra("maxImageCount", options.maxCount.takeIf { count -> count != 0 } ?: 1)
                it.putExtra("applyCrop", options.isAllowCrop)
                it.putExtra("filterCode", IMAGE_BRIDGE_FILTER)
                it.putExtra("allowEdit", options.isAllowEdit)

                it.putExtra("title", options.title)
                it.putExtra("hintText", options.hintText)
                it.putExtra("showHintBox", options.showHintBox)
                it.putExtra("hintBoxRatio", options.hintBoxRatio.toFloat())
                it.putExtra("showRightButton", options.showRightButton)
                it.putExtra("rightButtonAppRL", options.rightButtonAppRl)
                it.putExtra("disableGallerySelection", options.disableGallerySelection)

                // image resolution filter
                val imageOption = options.imageOption
                // The minimum-resolution filter goes into a shared registry under a fixed key, and
                // only that key travels in the intent, so each call replaces the previous call's
                // filter.
                val filter = ImageResolutionFilter(imageOption.minWidth, imageOption.minHeight)
                GalleryFilters.filterRegistry[IMAGE_BRIDGE_FILTER] = filter

                // crop ratio
                val cropRatio = options.cropRatio
                it.putExtra("ratioWidth", cropRatio.width)
                it.putExtra("ratioHeight", cropRatio.height)
            }

            // Prepare Intent for ReactPhotoProxyActivity_
            val reactIntent = Intent(context, ReactPhotoProxyActivity_::class.java).also {
                val imageOption = options.imageOption
                it.putExtra("resizeWidth", imageOption.width)
                it.putExtra("disableResizing", imageOption.disableResizing)
                it.putExtra("resizeHeight", imageOption.height)
                // Disabling resizing forces quality 100 whatever imageOption.quality holds.
                val compressionQuality = if (imageOption.disableResizing) 100 else imageOption.quality
                it.putExtra("resizeQuality", compressionQuality)
                // Copies every extra of the first intent, so only reactIntent is launched and it
                // carries both sets of extras; the first intent's target class is never started.
                it.putExtras(intent)
            }

            // The request code here is the one onActivityResult checks before resuming.
            activity.startActivityForResult(reactIntent, PHOTO_PROXY_REQUEST_CODE)

            // Kept so onActivityResult can resume this suspended call with the picked images.
            continuation = cont
        }
    }

    /**
     * Runs the JPEG compression on the Default dispatcher and returns a data URI string.
     */
    suspend fun convertBitmapToBase64(bitmap: Bitmap, quality: Int): String {
        return withContext(Dispatchers.Default) {
            val imageManager = ImageFileManager.getInstance()
            val imgBytes = imageManager.compress(bitmap, quality)
            // NO_WRAP emits the Base64 without line breaks, so the prefix and payload form one
            // unbroken string.
            val base64 = "data:image/jpeg;base64," + Base64.encodeToString(imgBytes, Base64.NO_WRAP)

            base64
        }
    }

    override suspend fun saveBitmap(bitmap: Bitmap, quality: Int): String {
        // Written as JPEG into the image storage scope, like compressImage; returns the file path.
        return withContext(Dispatchers.IO) {
            val fs = ShopeeApplication.getInstance().userComponent.fileStorage()
            // The file name is the current time in milliseconds plus .jpg.
            val scopedUri = FileManager.getImagePath("${System.currentTimeMillis()}.jpg")

            // The stream is closed by use after compress writes the JPEG at the given quality.
            val result = fs.openOutputStream(scopedUri, FileManager.imageStorageScope, false) as Result2.Success<OutputStream>
            result.value.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            }
            fs.getFile(scopedUri, FileManager.imageStorageScope).absolutePath
        }
    }

    override suspend fun compressImage(uri: Uri, width: Int, height: Int, quality: Int): String {
        // Decoded at the requested width and height before being re-encoded as JPEG.
        val bitmap = loadBitmap(uri, width, height)

        if (bitmap == null) {
            // An undecodable uri yields an empty string instead of a path.
            return ""
        }

        return withContext(Dispatchers.IO) {
            val fs = ShopeeApplication.getInstance().userComponent.fileStorage()
            val scopedUri = FileManager.getImagePath("${System.currentTimeMillis()}.jpg")

            val result = fs.openOutputStream(scopedUri, FileManager.imageStorageScope, false) as Result2.Success<OutputStream>
            result.value.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            }
            // The absolute path of the stored file is what callers receive.
            val destFile = fs.getFile(scopedUri, FileManager.imageStorageScope)

            destFile.absolutePath
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored and leave continuation untouched.
        if (requestCode == PHOTO_PROXY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Each ImageData from the proxy activity is copied into an ImageDataResult with
                // its uri, width and height.
                val imageDatas = data.getParcelableArrayListExtra<ImageData>("IMAGE_DIMENSION_DATA")!!
                val list = imageDatas.map {
                    ImageDataResult(it.uri, it.width, it.height)
                }

                continuation?.resume(ImagePickerResult.ImagePickerSuccess(list))
            } else {
                // A cancelled or data-less result resumes the caller with an error carrying a null
                // message.
                continuation?.resume(ImagePickerResult.ImagePickerError(null) as ImagePickerResult<List<ImageDataResult>>)
            }

            // Cleared so a later result with the same code resumes nothing.
            continuation = null
        }
    }

    companion object {
        /**
         * Key shared by the filter registry and the intent extra, linking the intent to the filter
         * registered in pickImages.
         */
        private const val IMAGE_BRIDGE_FILTER = "IMAGE_BRIDGE_FILTER"
        /**
         * Pairs the launch in pickImages with the check in onActivityResult.
         */
        private const val PHOTO_PROXY_REQUEST_CODE = 75
    }
}
