package com.dalveren.app.react.modules.app.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.react.util.image.ImageUtils
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.react.sdkv2.util.ThreadUtilsV2

/**
 * The native pages' code reader (the dynamic scanner's pick-and-extract): loads the image at a url
 * and reads its codes off the calling thread with the app's decoder (QRCodeScanProvider's), as
 * GAQRCodeExtractor does for JS.
 */
class QRCodeScanHelper(val context: Context) {

    private val provider by lazy { QRCodeScanProvider(context) }

    /**
     * Gives callback the image's codes, bar codes before QR codes; an empty list when the image
     * can't be loaded or holds no code.
     */
    fun extractQRFromUrl(url: String, callback: (List<String>) -> Unit) {
        ThreadUtilsV2.execute(Runnable {
            var bitmap: Bitmap? = null
            try {
                val builder = ImageUtils.imageLoader.with(context).asBitmap()
                builder.loadUri(Uri.parse(url))
                builder.decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                bitmap = builder.get() as Bitmap?
            } catch (e: Exception) {
                AppLogger.error(e)
            }
            val codes = bitmap?.let {
                val result = provider.scanDecoder.value.decode(context, it)
                result.barCodes + result.qrCodes
            } ?: emptyList()
            callback(codes)
        })
    }
}
