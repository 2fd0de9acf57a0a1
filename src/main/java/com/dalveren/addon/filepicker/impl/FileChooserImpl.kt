/*
 * Opens the system content picker, filtered by the requested file types, and hands the returned
 * URIs to FilePickerTask. pickFiles turns the type list into three arrays kept in fields and
 * stores the callback. onActivityResult and FilePickerTask read that state later, so pickFiles
 * must run first, and a second call before the result arrives replaces it. Cancelling or returning
 * no URIs reports code 1, and failures to launch or read the result report code 4.
 */
package com.dalveren.addon.filepicker.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import com.dalveren.addon.filepicker.FilePickerBridge
import com.dalveren.addon.filepicker.proto.FilePickerCallback
import com.dalveren.core.context.BaseContext
import com.dalveren.react.sdk.util.ThreadUtils2

class FileChooserImpl(
    val baseContext: BaseContext,
) : FilePickerBridge {

    /**
     * Null until the first pickFiles call; until then a result produces no callback.
     */
    var callback: FilePickerCallback? = null
    /**
     * acceptTypes filters the intent, while mimeTypes and extensions are what FilePickerTask uses
     * to recheck each picked file.
     */
    var acceptTypes: Array<String> = arrayOf()
    var mimeTypes: Array<String> = arrayOf()
    var extensions: Array<String> = arrayOf()

    override fun pickFiles(
        activity: Activity,
        fileTypes: List<String>,
        allowMultiple: Boolean,
        callback: FilePickerCallback,
    ) {
        if (fileTypes.isNotEmpty()) {
            // Split types into accepted extensions and mimetypes
            val acceptedMimeTypes: MutableSet<String> = HashSet()
            val acceptedExtensions = HashSet<String>()
            val accepted: MutableSet<String> = HashSet()
            var allAllowed = false
            // Entries containing '/' are MIME types; others are extensions, taken after the last
            // dot or whole when there is none. For example ".pdf" gives extension pdf plus
            // whatever MIME type the platform map returns for it.
            for (type in fileTypes) {
                if (type == "*/*" || type.isEmpty()) {
                    // All types are allowed
                    allAllowed = true
                    break
                }

                if (type.contains('/')) {
                    acceptedMimeTypes.add(type)

                    // Look up the extension for this MIME type, if there is one
                    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                    if (extension != null) {
                        acceptedExtensions.add(extension)
                    }
                } else {
                    val extension = type.substringAfterLast('.')
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    if (mimeType != null) {
                        // We found a matching MIME type
                        acceptedMimeTypes.add(mimeType)
                    } else {
                        // No MIME type known, use the override for the extension or "*/*"
                        val acceptedType = extensionMimeOverrides[extension] ?: "*/*"
                        accepted.add(acceptedType)
                    }
                    acceptedExtensions.add(extension)
                }
            }

            // If all are allowed, just allow everything
            if (allAllowed) {
                acceptTypes = arrayOf("*/*")
                mimeTypes = arrayOf("*/*")
                extensions = arrayOf()
            } else {
                // Accept the fallback types together with all known MIME types
                accepted.addAll(acceptedMimeTypes)
                acceptTypes = accepted.toTypedArray()
                mimeTypes = acceptedMimeTypes.toTypedArray()
                extensions = acceptedExtensions.toTypedArray()
            }
        } else {
            // No type given, not filtering types
            acceptTypes = arrayOf("*/*")
            mimeTypes = arrayOf("*/*")
            extensions = arrayOf()
        }

        // Create chooser
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            if (acceptTypes.size > 1) {
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
            } else if (acceptTypes.size > 1) {
                type = "*/*"
            } else {
                type = acceptTypes[0]
            }
            if (allowMultiple) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }

        // Keep the callback to report the result
        this.callback = callback
        try {
            activity.startActivityForResult(Intent.createChooser(intent, ""), PICK_FILE_REQUEST)
        } catch (e: Exception) {
            callback.onError(4, "Failed to start file picker")
        }
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results carrying another request code are ignored without touching the callback.
        if (activity == null || requestCode != PICK_FILE_REQUEST) {
            return
        }

        if (resultCode != Activity.RESULT_OK || data == null) {
            callback?.onError(1, "Cancelled by user")
            return
        }

        try {
            val nuriList = mutableListOf<Uri>()
            // A single pick arrives in data; clipData, which holds multiple picks, is read only
            // when data is null.
            data.data?.let { nuriList.add(it) } ?: data.clipData?.let { clipData ->
                for (i in 0 until clipData.itemCount) {
                    clipData.getItemAt(i)?.uri?.let { nuriList.add(it) }
                }
            }
            if (nuriList.isEmpty()) {
                callback?.onError(1, "Cancelled by user")
                return
            }
            callback?.let {
                // The callback captured now is the one the task reports to.
                ThreadUtils2.execute(FilePickerTask(this, activity, nuriList, it))
            }
        } catch (error: Exception) {
            callback?.onError(4, "Error while getting result: ${ error.message ?: "" }")
        }
    }

    companion object {
        private const val PICK_FILE_REQUEST = 139

        // Extensions without a known MIME type that use a fixed fallback type
        val extensionMimeOverrides = mapOf(
            "xlsm" to "*/*"
        )
    }
}
