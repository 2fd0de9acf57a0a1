package com.dalveren.filepreview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Settings shared by the preview views: the FileProvider authority under which local files are
 * handed to other apps; and opening a file in another app.
 */
class FilePreviewController(val authority: String = DEFAULT_AUTHORITY) {

    companion object {
        const val DEFAULT_AUTHORITY = "com.beeasy.toppay.fileprovider"

        /**
         * Opens the file in an app that can view it, granting it read access. Returns false when
         * no app can.
         */
        @JvmStatic
        fun openUri(context: Context, uri: Uri): Boolean {
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, context.contentResolver.getType(uri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }
}
