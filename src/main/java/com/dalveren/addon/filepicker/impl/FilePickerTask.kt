/*
 * Checks each picked URI against the chooser's mimeTypes and extensions and turns each accepted
 * one into FileData with a file URI and size. A readable local path is used directly; otherwise
 * the content is copied into the file_picker folder of external file storage. Most per-file
 * failures report code 3 and the loop goes on, so one pick may get several onError calls before
 * the final onFilesPicked, or code 2 when nothing was accepted.
 */
package com.dalveren.addon.filepicker.impl

import android.app.Activity
import android.net.Uri
import android.provider.OpenableColumns
import com.dalveren.addon.filepicker.proto.FileData
import com.dalveren.addon.filepicker.proto.FilePickerCallback
import com.dalveren.app.errorhandler.file.FilePathResolver
import com.dalveren.core.filestorage.FileStorageRegistry
import com.dalveren.core.filestorage.data.InstanceConfig
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.filestorage.data.StorageScope
import java.io.File
import java.io.InputStream
import java.io.OutputStream

internal class FilePickerTask(private val chooser: FileChooserImpl, private val activity: Activity, private val uriList: List<Uri>, private val callback: FilePickerCallback) : Runnable {
    override fun run() {
        val context = activity.applicationContext
        val files = ArrayList<FileData>()

        for (uri in uriList) {
            // Check mime type
            var isValid = false
            val mimeType = context.contentResolver.getType(uri)
            if (mimeType != null) {
                val segments = mimeType.split("/").dropLastWhile { it.isEmpty() }

                for (type in chooser.mimeTypes) {
                    val acceptedSegments = type.split("/").dropLastWhile { it.isEmpty() }
                    if (acceptedSegments.size != 2) {
                        throw IllegalArgumentException("Ill-formatted MIME type filter. Must be type/subtype.")
                    }
                    if (acceptedSegments[0].isEmpty() || acceptedSegments[1].isEmpty()) {
                        throw IllegalArgumentException("Ill-formatted MIME type filter. Type or subtype empty.")
                    }
                    if (segments.size == 2 &&
                        (acceptedSegments[0] == "*" || acceptedSegments[0] == segments[0]) &&
                        (acceptedSegments[1] == "*" || acceptedSegments[1] == segments[1])
                    ) {
                        isValid = true
                        break
                    }
                }
            }

            var filePath: String? = null
            try {
                // If no path resolves, or the path is not a readable regular file, the copy branch
                // below handles the URI.
                filePath = FilePathResolver.getFilePath(context, uri)
            } catch (_: Exception) { /* ignored */
            }

            if (filePath != null) {
                val file = File(filePath)
                // Try to read the file
                var canRead = false
                try {
                    canRead = file.canRead()
                } catch (_: Exception) { /* ignored */
                }

                try {
                    // Check file is readable
                    if (file.isFile && canRead) {
                        // Check if file type is an accepted file extension
                        if (isValid || file.extension in chooser.extensions) {
                            val fileSize = file.length()
                            val url = Uri.fromFile(file).toString()
                            files.add(FileData(url, fileSize))
                        }
                        continue
                    }
                } catch (_: Exception) { /* ignored */
                }
            }

            // Not able to read the file directly, copy it into file storage
            // Try to get a file name
            var fileName: String? = null
            try {
                // The name comes from the provider's display name, then the URI's last path
                // segment, then the current time in milliseconds.
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnName = OpenableColumns.DISPLAY_NAME
                        val dispNameIndex = cursor.getColumnIndexOrThrow(columnName)
                        fileName = cursor.getString(dispNameIndex)
                    }
                }
            } catch (_: Exception) { /* ignored */
            }

            if (fileName == null) {
                fileName = uri.lastPathSegment ?: System.currentTimeMillis().toString()
            }

            // Check extensions
            if (!isValid &&
                fileName.substringAfterLast('.', "") !in chooser.extensions
            ) {
                continue
            }
            // Make sure the filename is sane for the filesystem
            fileName = fileName.replace(Regex("[\\\\/:*?\"<>|]"), "-")

            var inputStream: InputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(uri)
                if (inputStream == null) {
                    callback.onError(3, "Could not open file: $uri")
                    continue
                }
                val fileStorage = FileStorageRegistry.get(context, chooser.baseContext, InstanceConfig())
                // The path depends only on the sanitized name, so two files with the same name map
                // to the same storage path.
                val fileMediaPath = "file_picker${ File.separator }${ fileName }"
                val file = fileStorage.getFile(fileMediaPath, StorageScope.External(false))
                val outputStream = fileStorage.openOutputStream(fileMediaPath, StorageScope.External(false), false)
                // Any result that is not a Success is read as a Failure for its reason. The input
                // stream is closed by hand because use has not taken it yet.
                if (outputStream !is Result2.Success<*>) {
                    callback.onError(3, "Cannot open file for writing: " + (outputStream as Result2.Failure<OutputStream>).reason)
                    inputStream.close()
                    continue
                }
                // Both streams are closed by use. A failed copy reports code 3 and returns from
                // run, which skips the remaining URIs and the final callback.
                inputStream.use {
                    (outputStream.value as OutputStream).use {
                        try {
                            inputStream.copyTo(outputStream.value as OutputStream, DEFAULT_BUFFER_SIZE)
                            files.add(FileData(Uri.fromFile(file).toString(), file.length()))
                        } catch (error: Exception) {
                            callback.onError(3, "Failed to copy file: $uri: ${error.message ?: ""}")
                            return
                        }
                    }
                }
            } catch (error: Exception) {
                // Any other failure closes the input stream, reports code 3 and moves on to the
                // next URI.
                try {
                    inputStream?.close()
                } catch (_: Exception) { /* ignored */
                }
                callback.onError(3, "Failed to copy file: $uri: ${error.message ?: ""}")
            }
        }

        // Code 2 is reported both when every file was rejected by type and when every file failed
        // to resolve or copy.
        if (files.isEmpty()) {
            callback.onError(2, "Invalid file type selected")
        } else {
            callback.onFilesPicked(files)
        }
    }
}
