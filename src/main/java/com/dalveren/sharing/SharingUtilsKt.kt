/*
 * Downloads or decodes content to share, stores it, and hands it to other apps or the clipboard.
 * Remote files and images are fetched through OkHttp (with WebView cookies) or the image loader.
 * They are named from an MD5 of their source plus a timestamp and written through FileStorage
 * under the configured root folder, always with the shared writeType; local paths are passed
 * through. getFileUri turns a stored path into a FileProvider URI, and shareText sends text to one
 * package. Web image loads need ShareHandler.contextHolder set first, and the network calls block,
 * so callers stay off the main thread.
 */
package com.dalveren.sharing

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.util.Base64
import android.util.Patterns
import android.webkit.CookieManager
import android.webkit.URLUtil
import androidx.core.content.FileProvider
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.sharing.model.DownloadBitmapResult
import com.dalveren.sharing.model.DownloadFileResult
import com.dalveren.sharing.model.ShareImage
import com.dalveren.sharing.model.ShareResult
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import okhttp3.Request

/**
 * Returns a local path for fileUrl. A web URL is downloaded synchronously into FileStorage; any
 * other string is treated as a local file, and its original, unstripped string is returned if it
 * exists. Network or IO exceptions are not caught here and reach the caller.
 */
internal fun downloadFile(fileUrl: String?, fileDownloadConfig: FileDownloadConfig): DownloadFileResult {
    if (fileUrl == null || fileUrl.isEmpty()) {
        return DownloadFileResult.Failed("The fileUrl (value = $fileUrl) is null or empty.")
    }

    // Patterns.WEB_URL decides the branch, so a string it rejects is never fetched and must name
    // an existing file.
    if (Patterns.WEB_URL.matcher(fileUrl).matches()) {
        val request = Request.Builder()
                .url(fileUrl)
                .addHeader("Cookie", CookieManager.getInstance().getCookie(fileUrl) ?: "")
                .build()
        val httpClient = fileDownloadConfig.okHttpClient
        // use closes the response whichever return is taken.
        httpClient.newCall(request).execute().use {
            val contentDisposition = it.header("Content-Disposition")
            val contentType = it.header("Content-Type")
            // The name is guessed from the URL and headers only to get an extension. For example,
            // "report.pdf" gives "pdf", while a name with no dot gives "" and no extension.
            val fileName = URLUtil.guessFileName(fileUrl, contentDisposition, contentType)
            if (it.isSuccessful) {
                val md5 = fileUrl.md5()
                val filePath = buildFilePath(md5, fileDownloadConfig, fileName.substringAfterLast(".", ""))
                fileDownloadConfig.fileStorage.apply {
                    // Clear the existing file first.
                    if (fileExists(filePath, writeType)) {
                        deleteFile(filePath, writeType)
                    }
                }

                fileDownloadConfig.fileStorage.createEmptyFile(filePath, writeType)
                // The whole body is read into memory before it is written.
                val fileBytes = it.body!!.bytes()
                fileDownloadConfig.fileStorage.writeBytes(filePath, fileBytes, writeType)

                val file = fileDownloadConfig.fileStorage.getFile(filePath, writeType)

                return DownloadFileResult.Success(file.path)

            } else {
                // On a non-2xx status, the response's toString becomes the failure message.
                return DownloadFileResult.Failed(it.toString())
            }
        }
    } else {
        val filePath = fileUrl.replace("file:///", "")
        val file = File(filePath)
        return if (file.isFile) {
            DownloadFileResult.Success(fileUrl)
        } else {
            DownloadFileResult.Failed("The fileUrl (value = $fileUrl) is invalid.")
        }
    }
}


/**
 * Stores a share image as a JPEG file and returns its path. imageUrl wins over imageBase64 when
 * both are set. Image-loader and storage errors are caught and reported as Failed, with a generic
 * message when the exception has none.
 */
fun downloadShareImage(activity: Activity, shareImage: ShareImage, fileDownloadConfig: FileDownloadConfig): DownloadFileResult {

    // If imageUrl & imageBase64 -> priority use imageUrl
    val imageUrl = shareImage.imageUrl
    if (!imageUrl.isNullOrBlank()) {
        return if (Patterns.WEB_URL.matcher(imageUrl).matches()) {
            try {
                val context = requireNotNull(ShareHandler.contextHolder) { "Need to initialize [Share.setContext] first" }
                val requestBuilder = ImageLoaderManager.getLoader(context)
                        .with(activity)
                        .asBitmap()
                        .loadUrl(imageUrl)

                // get blocks until the image loader delivers the bitmap or throws.
                val bitmap = requestBuilder.get()

                // The MD5 of the URL plus a timestamp names the file, so repeated calls produce
                // separate files.
                val filePath = imageUrl.md5().buildImageFilePath(fileDownloadConfig)
                // If FileStorage cannot open the stream, the cast inside saveBitmapToFile throws,
                // and the catch below turns that into Failed.
                val file = saveBitmapToFile(bitmap, fileDownloadConfig.fileStorage, filePath)
                DownloadFileResult.Success(file.path)

            } catch (e: Exception) {
                // ImageLoaderManager might throw Exception, so handle here
                DownloadFileResult.Failed(e.message ?: "Something went wrong.")
            }
        } else {
            // A non-web imageUrl is returned unchanged, with no check that the file exists.
            DownloadFileResult.Success(imageUrl)
        }
    }

    val imageBase64 = shareImage.imageBase64
    if (!imageBase64.isNullOrBlank()) {
        return try {
            val filePath = imageBase64.md5().buildImageFilePath(fileDownloadConfig)
            val file = saveBase64ToFile(fileDownloadConfig.fileStorage, imageBase64, filePath)
            DownloadFileResult.Success(file.path)
        } catch (e: Exception) {
            DownloadFileResult.Failed(e.message ?: "Something went wrong.")
        }
    }

    return DownloadFileResult.Failed("Both imageUrl (value = $imageUrl) and imageBase64 (value = $imageBase64) are either null or empty share image data.")
}

/**
 * Loads a share image as a bitmap, with the same priority as [downloadShareImage]: imageUrl first
 * (a web URL through the image loader, otherwise a local file path), then imageBase64 (a data URL
 * prefix up to the comma is dropped). Blocking: call it off the main thread.
 */
internal fun getBitmapFromImage(activity: Activity, shareImage: ShareImage): DownloadBitmapResult {
    val imageUrl = shareImage.imageUrl
    if (!imageUrl.isNullOrBlank()) {
        return try {
            val bitmap = if (Patterns.WEB_URL.matcher(imageUrl).matches()) {
                val context = requireNotNull(ShareHandler.contextHolder) { "Need to initialize [Share.setContext] first" }
                ImageLoaderManager.getLoader(context)
                        .with(activity)
                        .asBitmap()
                        .loadUrl(imageUrl)
                        .get()
            } else {
                BitmapFactory.decodeFile(imageUrl.replace("file://", ""))
            }
            // BitmapFactory returns null for undecodable data, which maps to Failed rather than an
            // exception.
            bitmap?.let { DownloadBitmapResult.Success(it) }
                    ?: DownloadBitmapResult.Failed("The image (value = $imageUrl) could not be decoded.")
        } catch (e: Exception) {
            DownloadBitmapResult.Failed(e.message ?: "Something went wrong.")
        }
    }

    val imageBase64 = shareImage.imageBase64
    if (!imageBase64.isNullOrBlank()) {
        return try {
            // With no comma, indexOf returns -1, so substring(0) keeps the whole string as the
            // Base64 payload.
            val bytes = Base64.decode(imageBase64.substring(imageBase64.indexOf(",") + 1), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { DownloadBitmapResult.Success(it) }
                    ?: DownloadBitmapResult.Failed("The imageBase64 data could not be decoded.")
        } catch (e: Exception) {
            DownloadBitmapResult.Failed(e.message ?: "Something went wrong.")
        }
    }

    return DownloadBitmapResult.Failed("Both imageUrl (value = $imageUrl) and imageBase64 (value = $imageBase64) are either null or empty share image data.")
}

/**
 * Builds "<root>/<name><.ext>". For example, root "share", id "abc" and extension "png" give
 * "share/abc_<millis>_..._sharing.png". An empty extension adds no dot.
 */
@Throws(IOException::class)
internal fun buildFilePath(sharingId: String, fileDownloadConfig: FileDownloadConfig, extension: String): String {
    val fileExtension = if (extension.isEmpty()) {
        ""
    } else {
        ".$extension"
    }
    return "${fileDownloadConfig.fileDownloadRootFolderName}${File.separatorChar}${buildFileName(sharingId)}${fileExtension}"
}

/**
 * Same layout as buildFilePath, but the extension is fixed to ".jpg" to match the JPEG compression
 * in saveBitmapToFile.
 */
private fun String.buildImageFilePath(fileDownloadConfig: FileDownloadConfig): String {
    val fileName = buildFileName(this)
    return "${fileDownloadConfig.fileDownloadRootFolderName}${File.separatorChar}${fileName}.jpg"
}

internal fun getFileUri(context: Context, fileProviderAuthority: String, filePath: String): Uri {
    return FileProvider.getUriForFile(
            context,
            fileProviderAuthority,
            File(filePath.replace("file:///", ""))
    )
}

/**
 * Replaces any file at imagePath with the bitmap compressed as JPEG at quality 80, then returns
 * the stored File. Every FileStorage call uses the same writeType so they address the same
 * location.
 */
internal fun saveBitmapToFile(bitmap: Bitmap, fileStorage: FileStorage, imagePath: String): File {
    // Clear the existing file first.
    fileStorage.apply {
        if (fileExists(imagePath, writeType)) {
            deleteFile(imagePath, writeType)
        }
    }

    fileStorage.createEmptyFile(imagePath, writeType)
    (fileStorage.openOutputStream(imagePath, writeType, false) as Result2.Success<OutputStream>).value.use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
    }

    return fileStorage.getFile(imagePath, writeType)
}

/**
 * Decodes the Base64 payload after the first comma and writes the raw bytes to imagePath,
 * replacing any existing file. The bytes are not re-encoded, so the format is whatever the data
 * holds even though the path ends in ".jpg".
 */
internal fun saveBase64ToFile(fileStorage: FileStorage, imageBase64: String, imagePath: String): File {
    val base64ImageData = imageBase64.substring(imageBase64.indexOf(",") + 1)

    // Clear the existing file first.
    fileStorage.apply {
        if (fileExists(imagePath, writeType)) {
            deleteFile(imagePath, writeType)
        }
    }

    fileStorage.createEmptyFile(imagePath, writeType)
    (fileStorage.openOutputStream(imagePath, writeType, false) as Result2.Success<OutputStream>).value.use {
        // Base64.decode throws IllegalArgumentException on malformed input; the caller catches it.
        it.write(Base64.decode(base64ImageData, Base64.DEFAULT))
    }

    return fileStorage.getFile(imagePath, writeType)
}

/**
 * Result codes are 1 for null or empty text, 0 once the activity starts, and -1 if startActivity
 * throws (for example, when the package has no ACTION_SEND handler).
 */
internal fun shareText(activity: Activity, sharePackage: String, text: String?, postFeed: Boolean): ShareResult {
    if (text.isNullOrEmpty()) {
        return ShareResult(1)
    }

    return try {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/*"
        // Restricting to sharePackage skips the chooser and targets one app.
        intent.setPackage(sharePackage)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // The token is the current time in milliseconds, so each share intent carries a different
        // value.
        intent.putExtra("token", System.currentTimeMillis().toString())
        if (postFeed) {
            intent.putExtra("postFeed", true)
        }
        // These extras are sent as-is for the receiving package to read.
        intent.putExtra("autoBack2S", true)
        intent.putExtra("backToSource", true)
        activity.startActivity(intent)
        ShareResult(0)
    } catch (exception: Exception) {
        ShareResult(-1)
    }
}

/**
 * The single storage scope used by every FileStorage call in this file, so files are deleted,
 * created and read in one place.
 */
private val writeType = StorageScope.External(false)

/**
 * Throws instead of returning null when the platform has no MD5 provider.
 */
fun String.md5(): String =
    hashMD5() ?: throw Exception("md5 cannot be generated for ${this}.")

private fun String.hashMD5(): String? {
    val digest = try {
        MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        null
    }
    return digest?.let {
        // Kotlin's toByteArray encodes as UTF-8.
        digest.update(this.toByteArray())
        // Each byte becomes two lowercase hex digits, giving 32 characters. For byte -93 (0xA3),
        // shr 4 and 0xf give 0xA, so 'a', and and 0xf gives 3, so '3'; masking removes the sign
        // extension from toInt.
        val hash = digest.digest()
        // create the hexadecimal representation of the MD5 hash byte array
        hash.fold(
            StringBuilder(hash.size * 2),
            { builder, it -> builder.append("0123456789abcdef"[it.toInt() shr 4 and 0xf]).append("0123456789abcdef"[it.toInt() and 0xf]) }
        ).toString()
    }
}

/**
 * The current time in milliseconds makes names unique per call even for the same sharingId.
 */
internal fun buildFileName(sharingId: String): String = "${sharingId}_${System.currentTimeMillis()}_shopee_sharing"

/**
 * Puts text on the clipboard as an unlabeled plain-text clip.
 */
fun copyToClipboard(activity: Activity, text: String, isSensitive: Boolean) {
    val clipboard: ClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData: ClipData = ClipData.newPlainText(null, text)

    // Flag the clip content as sensitive on API 24 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Both version branches set the same sensitivity extra on the clip description before the
        // clip is published.
        clipData.description.extras = PersistableBundle().apply { putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, isSensitive) }
    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        clipData.description.extras = PersistableBundle().apply { putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, isSensitive) }
    }
    // Replaces whatever primary clip was there before.
    clipboard.setPrimaryClip(clipData)
}
