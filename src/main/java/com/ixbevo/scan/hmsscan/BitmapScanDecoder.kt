/*
 * Decodes codes from a still bitmap with HMS ScanUtil. One photo-mode options object is built per
 * instance, and the result becomes a ScanResponse stamped with the current time.
 */
package com.ixbevo.scan.hmsscan

import android.content.Context
import android.graphics.Bitmap
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.ixbevo.scan.utils.ScanResponse
import com.ixbevo.scan.utils.toScanResponse

class BitmapScanDecoder {

    // 8191 enables every HMS scan format
    private var options: HmsScanAnalyzerOptions = HmsScanAnalyzerOptions.Creator()
            .setHmsScanTypes(8191).setPhotoMode(true).create()

    protected fun finalize() {
    }

    fun decode(context: Context, image: Bitmap) : ScanResponse {

        return ScanUtil.decodeWithBitmap(context, image, this.options).toScanResponse(System.currentTimeMillis())
    }
}
