/*
 * Routes a WebView's file-chooser request either to the in-app photo screen or to a generic file
 * picker, and hands the chosen Uri back to the page. launchCamera and openFilePicker store the
 * page's ValueCallback. The result comes back through onPickerResult, onFilesPicked or onError,
 * and each of these answers the stored callback once and then clears it. The accept list picks the
 * route: if every entry resolves to an image or video MIME type, the photo screen opens with a
 * gallery mode. Otherwise the file picker addon is used, first showing a storage permission popup
 * on older Android versions when a handler was injected.
 */
package com.dalveren.app.ui.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import androidx.core.app.ActivityCompat
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.play.core.splitinstall.o0
import com.dalveren.addon.filepicker.FilePickerBridge
import com.dalveren.addon.filepicker.proto.FileData
import com.dalveren.addon.filepicker.proto.FilePickerCallback
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.ui.photo.PhotoProxyActivity_
import com.dalveren.app.util.Supplier
import java.util.ArrayList
import java.util.Collections
import javax.inject.Inject

class WebViewFilePicker(val activity: Activity) : FilePickerCallback {
    /**
     * Fetched once, at construction, from the application's user component.
     */
    val filePicker: FilePickerBridge = ShopeeApplication.getInstance().userComponent.filePickerAddon.provider
    @Inject
    @JvmField
    var permissionHandler: PermissionHandler? = null
    /**
     * Pending page callback, from the launch call until its single answer; clearing it stops a
     * later result from answering the same request twice.
     */
    var callback: ValueCallback<Array<Uri>>? = null
    @Inject
    lateinit var settingConfigStore: SettingConfigStore

    init {
        // Fields are injected only when the activity supplies a WebViewComponent. Otherwise
        // permissionHandler stays null and settingConfigStore stays uninitialized, so the
        // permission popup is skipped and isVideoTrimmingDisabled returns false.
        if (activity is Supplier<*>) {
            val component = activity.get()
            if (component is WebViewComponent) {
                component.injectSettings(this)
            }
        }
    }

    override fun onFilesPicked(files: ArrayList<FileData?>) {
        // Only the first picked file's url is passed back, as a one-element array.
        callback?.onReceiveValue(arrayOf(Uri.parse(files[0]?.url)))
        callback = null
    }

    fun onPickerResult(code: Int, pathList: ArrayList<String?>) {
        // A non-OK code and an empty path list both answer the page with null.
        if (code == Activity.RESULT_OK && pathList.size > 0) {
            //取得文件路径
            val uri = Uri.parse(pathList[0])
            //主动触发下媒体库扫描
            val intent: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            activity.sendBroadcast(intent)
            callback?.onReceiveValue(arrayOf(uri))
            callback = null
        } else {
            //取消选择，不然一直卡在加载状态
            callback?.onReceiveValue(null)
            callback = null
        }
    }

    fun launchCamera(callback: ValueCallback<Array<Uri>>?) {
        this.callback = callback
        val intent = Intent(activity, PhotoProxyActivity_::class.java)
        intent.putExtra("useCamera", true)
        if (activity is Activity) {
            // Uses the same request code as the gallery launch in openFilePicker.
            ActivityCompat.startActivityForResult(activity, intent, 8772, null)
        } else {
            activity.startActivity(intent, null)
        }
    }

    fun openFilePicker(callback: ValueCallback<Array<Uri>>?, accept: Array<String>?, src: String?) {
        this.callback = callback
        // A null accept list becomes empty, which getGalleryMode maps to -1, so the generic file
        // picker is used.
        val mimeTypeArray = accept ?: Array<String>(0) { "" }
        var disableTrim = false
        try {
            // If the check throws, the error is logged and trimming stays enabled (false).
            disableTrim = isVideoTrimmingDisabled(src)
        } catch (ex: Exception) {
            AppLogger.error(ex.toString())
        }
        val galleryMode = getGalleryMode(mimeTypeArray)
        if (galleryMode != -1) {
            val requestIntent = Intent(activity, PhotoProxyActivity_::class.java)
            requestIntent.putExtra("fromAlbum", true)
            requestIntent.putExtra("disableTrim", disableTrim)
            requestIntent.putExtra("galleryMode", galleryMode)
            if (activity is Activity) {
                ActivityCompat.startActivityForResult(activity, requestIntent, 8772, null)
            } else {
                activity.startActivity(requestIntent, null)
            }
        } else {
            val files =
                if (mimeTypeArray != null) listOf(*mimeTypeArray) else Collections.emptyList()
            // Below Android 13, when a handler exists, the storage popup is shown first, and
            // pickFiles runs only from its onError branch.
            if (permissionHandler != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissionHandler?.showPermissionPopup(activity, PermissionPopupInfo(Collections.singletonList("storage")),
                    object :
                        PermissionHandler.PermissionCallback {
                        override fun onError(permissionResultMapper: PermissionResultMapper) {
                            filePicker.pickFiles(activity, files, false, this@WebViewFilePicker)
                        }

                        override fun onResult(results: ArrayList<*>?, popupTapAction: PopupTapAction) {
                        }
                    })
            } else {
                filePicker.pickFiles(activity, files, false, this)
            }
        }
    }

    // 0: images only, 1: videos only, 2: images and videos, -1: not handled by the gallery
    private fun getGalleryMode(accept: Array<String>): Int {
        // With no accept entries, the gallery is not used.
        if (accept.isEmpty()) {
            return -1
        }
        var imageCount = 0
        var videoCount = 0
        for (item in accept) {
            // A single entry that is neither image nor video sends the whole request to the file
            // picker; for example, ["image/png", "video/mp4"] counts 1 and 1, so neither count
            // equals the size of 2 and the result is 2.
            when (getMediaType(item)) {
                0 -> imageCount++
                1 -> videoCount++
                else -> return -1
            }
        }
        return when {
            imageCount == accept.size -> 0
            videoCount == accept.size -> 1
            else -> 2
        }
    }

    // 0: image, 1: video, -1: anything else
    private fun getMediaType(accept: String): Int {
        val type: String = accept.substringAfterLast('.')
        if (TextUtils.isEmpty(type)) {
            return -1
        }
        val mimeType = if (type.contains("/")) {
            type
        } else {
            // A bare extension is looked up in the platform MIME map, e.g. "jpg" gives
            // "image/jpeg"; an unknown extension gives null and then -1.
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substringAfterLast('.'))
        }
        return when {
            mimeType == null -> -1
            mimeType.contains("image") -> 0
            mimeType.contains("video") -> 1
            else -> -1
        }
    }

    /**
     * Checks src against each configured pattern, and the first match returns true: "*.mp4"
     * matches any src containing ".mp4", "abc.*" matches any src starting with "abc", and any
     * other entry needs exact equality. A "*" pattern without a following "." matches nothing.
     */
    fun isVideoTrimmingDisabled(src: String?): Boolean {
        try {
            val disableArray = settingConfigStore.videoTrimmingDisablingConfig
            if (src != null && disableArray != null) {
                for (i in disableArray.indices) {
                    val disable = disableArray[i]
                    //"*.mp4"
                    if (disable.startsWith("*")) {
                        if (disable.startsWith("*.")) {
                            if (src.contains(disable.substring(1))) {
                                return true
                            }
                        }
                    } else if (disable.endsWith(".*")) {
                        if (src.startsWith(disable.substring(0, disable.length - 2))) {
                            return true
                        }
                    } else {
                        if (src == disable) {
                            return true
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }
        // Reached when nothing matched, when src or the config is null, or when an exception was
        // swallowed, including access to an uninitialized settingConfigStore.
        return false
    }


    override fun onError(code: Int, msg: String) {
        // The page is answered with null before any toast, so every error code cancels the
        // request; only code 2 also shows the unsupported-file-type message.
        callback?.onReceiveValue(null)
        callback = null
        when (code) {
            2 -> {
                ToastManager.showToast(
                    R.drawable.ic_notice_error, o0.t(
                        R.string.sp_label_file_type_unsupported
                    )
                )
            }
        }
    }
}
