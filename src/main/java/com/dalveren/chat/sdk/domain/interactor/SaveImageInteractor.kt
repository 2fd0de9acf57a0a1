/*
 * Compresses a bitmap to JPEG, names it from the hex digest of the compressed bytes and, below
 * Android R, writes it to the camera directory, returning whether a file path was obtained.
 */
package com.dalveren.chat.sdk.domain.interactor

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.manager.CameraDirectory
import com.dalveren.messagedigestwrapper.DigestLevel
import com.dalveren.messagedigestwrapper.DigestWrapper
import kotlinx.coroutines.CoroutineDispatcher
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.security.NoSuchAlgorithmException

class SaveImageInteractor constructor(ioDispatcher: CoroutineDispatcher): BaseCoroutineInteractor<SaveImageInteractor.ImageParams, Boolean>(ioDispatcher) {
    override suspend fun onExecute(params: ImageParams): Boolean {
        val bitmap = params.bitmap
        val constraint: Int = 10
        // This is compared against the byte count of the compressed output, so the limit is
        // 5,000,000 bytes.
        val maxKBSize = 5 * 1000000
        var quality = 80
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)
        // Quality goes 80, 40, 20, 10, 5. The check at the top stops once quality drops below 10,
        // so there are at most four recompressions and the lowest quality tried is 5.
        while (bos.toByteArray().size > maxKBSize) {
            if (quality < constraint) {
                break
            }
            try {
                    // The stream is reset before each attempt so the size test sees only the
                    // newest encoding.
                    bos.reset()
                    quality /= 2
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)
            } catch (e: IOException) {
            }
        }

        val temp = bos.toByteArray()
        var hashStr: String? = null
        try {
            bos.close()
        } catch (e: IOException) {
        }
        try {
            val digester =
                DigestWrapper.DigestFactory.getDigest(DigestLevel.TITANIUM)
            digester.update(temp)
            hashStr = convertToHex(digester.digest())
        } catch (e: NoSuchAlgorithmException) {
        }
        // Reaching this line needs the digest to have succeeded, since hashStr is asserted
        // non-null.
        val filename = "Shopee_${hashStr!!}.jpg"
        var fos: OutputStream? = null
        var path: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uri = MediaStore.Images.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            )
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.TITLE, filename)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            values.put(
                MediaStore.Images.Media.DESCRIPTION,
                ""
            )
            values.put(MediaStore.Images.Media.ORIENTATION, 0)
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis())
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            values.put(MediaStore.Images.Media.IS_PENDING, 1)

        } else {

            val bytes = ByteArrayOutputStream()
            // This encoding at quality 100 is what gets written, while the filename comes from the
            // digest of the size-reduced bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            try {

                // getCameraPath() is joined directly to the filename, with no separator added.
                val file = File(
                    CameraDirectory.getCameraPath()
                    + filename
                )
                fos = FileOutputStream(file)
                fos.write(bytes.toByteArray())
                fos.close()

                file.path
                path = Uri.fromFile(file).path
            } catch (e: IOException) {
                    try {
                        fos?.close()
                    } catch (ignored: IOException) {
                    }
                    return false
            }
        }
        // path is only assigned after a successful write in the pre-R branch.
        return path != null
    }

    /**
     * Emits two lowercase hex digits per byte, high nibble first, and the loop body runs for
     * twoHalfs 0 and 1. Byte 0xA3 gives 'a' then '3', and -1 gives 'ff' because the sign-extended
     * int is masked to four bits.
     */
    private fun convertToHex(data: ByteArray): String {
        val buf = StringBuilder()
        for (b in data) {
            var halfByte = b.toInt() ushr 4 and 0x0F
            var twoHalfs = 0
            do {
                buf.append(if (halfByte in 0..9) ('0'.toInt() + halfByte).toChar() else ('a'.toInt() + halfByte - 10).toChar())
                halfByte = b.toInt() and 0x0F
            } while (twoHalfs++ < 1)
        }
        return buf.toString()
    }

    class ImageParams(val bitmap: Bitmap) : BaseCoroutineInteractor.Params2(true)
}
