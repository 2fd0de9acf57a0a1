/*
 * Downloads files in two ways. startDownload fetches a URL synchronously into a cache file named
 * from the URL and returns a response built from that file, or an empty response if anything
 * fails. downloadWithCallback queues a download into the public Downloads directory through the
 * system DownloadManager. It does this directly on Android Q and later, and on older versions only
 * after storage permission is granted, possibly after a popup whose answer
 * PermissionResultCallback handles. Results reach the callback as ApiResult values: code 1 for
 * general errors, code 2 for permission or state errors, and code 3 for invalid arguments.
 */
package com.dalveren.addon.filedownloader.impl

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.CookieManager
import com.beeasy.toppay.R
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filedownloader.DownloadResponseFactory
import com.dalveren.addon.filedownloader.FileDownloaderBridge
import com.dalveren.addon.filedownloader.FileDownloaderBridge.FileDownloadCallback
import com.dalveren.addon.filedownloader.proto.FileDownloadRequest
import com.dalveren.addon.filedownloader.proto.ImageDownloadResponse
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionList
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import java.io.File
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest

class FileDownloaderImpl(private val permissionHandler: PermissionHandler) : FileDownloaderBridge {
  /**
   * Blocks the calling thread for the whole transfer. On the Android main thread the network call
   * throws, the exception is caught, and an empty response results.
   */
  override fun startDownload(activity: Activity, url: String): ImageDownloadResponse {
    val cachedDir = activity.cacheDir
    // The leading slash does no harm, because File(parent, child) still places camera_search
    // inside the cache directory.
    val cacheFolder = File(cachedDir, "/camera_search")
    if (!cacheFolder.exists()) {
      // If the folder cannot be created, an empty response is returned and no download is tried.
      if (!cacheFolder.mkdir()) {
        return ImageDownloadResponse()
      } else {
        cacheFolder.mkdir()
      }
    }
    // The name is the MD5 of the URL in hex. BigInteger drops leading zeros, so a digest starting
    // with byte 0x0A gives a 31-character name, and take(32) only caps the length. The same URL
    // always maps to the same file.
    val filechache = File(cacheFolder, MessageDigest.getInstance("MD5")
      .digest(url.toByteArray()).let { BigInteger(1, it).toString(16) }.take(32))
    // An existing file is served as-is with no freshness check.
    if (filechache.exists()) {
      return DownloadResponseFactory.fromFile(filechache)
    } else {
      try {
        filechache.createNewFile()
        URL(url).openStream().use { input ->
          filechache.outputStream().use { input.copyTo(it) }
        }
        return DownloadResponseFactory.fromFile(filechache)
      } catch (ee: Exception) {
        // Download failed; the partial file is removed below
      }
      // This is reached only after an exception, so a partial or empty file is not left behind to
      // be served later as a cache hit.
      filechache.delete()
    }
    return ImageDownloadResponse()
  }

  override fun downloadWithCallback(activity: Activity, request: FileDownloadRequest, showPermissionPopup: Boolean,
                                    callback: FileDownloadCallback) {

    // On API 29 and later the permission request is skipped and the download is queued at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      enqueueDownload(activity, request, callback)
    } else {
      try {
        permissionHandler.requestPermissions(activity, PermissionList(listOf("storage")),
          object : PermissionHandler.PermissionCallback {
            override fun onResult(response: java.util.ArrayList<*>?, popupAction: PopupTapAction) {
              // Only the first element is read, and it must be a Boolean true. An empty list
              // counts as denied through the false default.
              if (response != null && (response.getOrElse(0) { false } as Boolean)) {
                enqueueDownload(activity, request, callback)
              } else if (showPermissionPopup) {
                permissionHandler.showPermissionPopup(activity,
                  PermissionPopupInfo(activity.getString(R.string.sp_store_file_permission_hint),
                    listOf("storage")),
                  PermissionResultCallback(this@FileDownloaderImpl, activity, request, callback))
              } else {
                val result = ApiResult.failureWithCode<JsonModel>(2, "No Storage Permission")
                callback.onComplete(result)
              }
            }

            // A failure of the permission request itself is reported with code 1.
            override fun onError(response: PermissionResultMapper) {
              val result = ApiResult.failureWithCode<JsonModel>(1, "Permission request failed")
              callback.onComplete(result)
            }
          })
      } catch (ex: Exception) {
        // This catches only exceptions thrown synchronously by requestPermissions. A null message
        // becomes an empty string.
        val result = ApiResult.failureWithCode<JsonModel>(1, ex.message ?: "")
        callback.onComplete(result)
      }
    }
  }

  companion object {
    /**
     * Shared by the API 29 path and both permission paths. It is internal on the companion so
     * PermissionResultCallback can call it without an instance. Every caught exception becomes one
     * failure result.
     */
    internal fun enqueueDownload(context: Context, downloadRequest: FileDownloadRequest, callback: FileDownloadCallback) {
      try {
        val url = downloadRequest.url
        val fileUrl = Uri.parse(url)
        val name = downloadRequest.fileName ?: fileUrl.lastPathSegment
        if (name != null) {
          // Names that resolve outside Downloads, such as ../x, are rejected before anything is
          // queued, and the result is code 3.
          requireInsideDownloads(name)
        }
        val request = DownloadManager.Request(fileUrl)
          .setTitle(downloadRequest.title ?: name)
          .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
          .setDescription(downloadRequest.description)
          .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
          .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        downloadRequest.headers?.let {
          for ((key, value) in it) {
            // Caller headers are added afterwards, but Cookie is skipped so that it does not add
            // to the CookieManager value.
            if (key != "Cookie") {
              request.addRequestHeader(key, value)
            }
          }
        }
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns at once, so success means the download was queued, not that it finished.
        downloadManager.enqueue(request)

        val result: ApiResult<JsonModel> = ApiResult.success()
        callback.onComplete(result)
      } catch (e: IllegalArgumentException) {
        val result = ApiResult.failureWithCode<JsonModel>(3, e.message ?: "")
        callback.onComplete(result)
      } catch (e: IllegalStateException) {
        val result = ApiResult.failureWithCode<JsonModel>(2, e.message ?: "")
        callback.onComplete(result)
      } catch (e: Exception) {
        val result = ApiResult.failureWithCode<JsonModel>(1, e.message ?: "")
        callback.onComplete(result)
      }

    }

    /**
     * Canonical paths resolve .. and symbolic links. With base /storage/emulated/0/Download, the
     * name a/../../x resolves to /storage/emulated/0/x and is rejected. Requiring the separator
     * after the base also rejects the base itself and siblings such as Download2.
     */
    private fun requireInsideDownloads(name: String) {
      val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
      val basePath = downloadsDir.canonicalPath
      val targetPath = File(downloadsDir, name).canonicalPath
      if (!targetPath.startsWith(basePath + File.separator)) {
        throw IllegalArgumentException("Invalid file name")
      }
    }
  }
}
