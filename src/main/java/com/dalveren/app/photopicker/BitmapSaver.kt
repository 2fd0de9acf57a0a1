/*
 * Writes a bitmap as JPEG to file storage under a key and returns the saved file's path with the
 * bitmap's size. Storage is looked up once, lazily, from the application's user component. Any
 * failure yields null instead of an exception.
 */
package com.dalveren.app.photopicker

import android.graphics.Bitmap
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.manager.FileManager
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.core.filestorage.data.Result2
import com.ixbevo.photopicker.PhotoPickerRequest
import com.ixbevo.photopicker.api.Resizer
import java.io.IOException
import java.io.OutputStream

object BitmapSaver {
    private val fileStorageLazy: FileStorage by lazy { ShopeeApplication.getInstance().userComponent.fileStorage() }

    fun saveBitmap(bitmap: Bitmap, key: String, resizeOptions: PhotoPickerRequest.Resize): Resizer.ResizeResult? {
        return try {
            val fileStorage = fileStorageLazy
            val scope = FileManager.scope
            // A non-success result from opening the stream ends the save with null.
            val outputStream = (fileStorage.openOutputStream(key, scope, false) as? Result2.Success<OutputStream>)?.value ?: return null
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, resizeOptions.quality, outputStream)) return null
                val file = fileStorage.getFile(key, scope)
                // Width and height are read before recycling, and the image is not scaled: only
                // the quality from resizeOptions is used.
                val result = Resizer.ResizeResult(file.path, bitmap.width, bitmap.height)
                // a failed recycle still returns the saved file
                try {
                    bitmap.recycle()
                } catch (e: Exception) {
                }
                result
            } finally {
                // Runs on every path once the stream opened, including early null returns.
                outputStream.closeQuietly()
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun OutputStream.closeQuietly() {
        try {
            close()
        } catch (e: IOException) {
        }
    }
}
