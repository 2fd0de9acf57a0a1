/*
 * Helpers that shrink a bitmap to fit a box and split HmsScan results into QR and non-QR text
 * lists for a ScanResponse.
 */
package com.ixbevo.scan.utils

import android.graphics.Bitmap
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase

fun Bitmap.scaleBitmapToFit(targetWidth: Int, targetHeight: Int): Bitmap {
    val originalWidth = width
    val originalHeight = height

    // The aspect ratio is kept by fixing the relatively wider side to the target. For example,
    // 400x200 into 100x100 has ratio 2 > 1, so the result is 100 by 200*100/400 = 50. Integer
    // division truncates, so a side can reach 0 (1000x5 into 100x100 gives 100x0), and then
    // createScaledBitmap throws.
    val scaledDimensions = if (originalWidth.toFloat() / originalHeight > targetWidth.toFloat() / targetHeight) {
        targetWidth to originalHeight * targetWidth / originalWidth
    } else {
        originalWidth * targetHeight / originalHeight to targetHeight
    }

    return Bitmap.createScaledBitmap(this, scaledDimensions.first, scaledDimensions.second, true)
}

/**
 * A scan counts as a barcode when its type has no QR bit. Scans with null or empty text are
 * dropped from both lists.
 */
fun Array<HmsScan>.extractBarCodes(): ArrayList<String> = this.mapNotNullTo(ArrayList<String>(size)) { scan ->
    scan.takeIf {
        (it.scanType and HmsScanBase.QRCODE_SCAN_TYPE) == 0
                && !it.showResult.isNullOrEmpty()
    }?.showResult
}

fun Array<HmsScan>.extractQrCodes(): ArrayList<String> = this.mapNotNullTo(ArrayList<String>(size)) { scan ->
    scan.takeIf {
        (it.scanType and HmsScanBase.QRCODE_SCAN_TYPE) != 0
                && !it.showResult.isNullOrEmpty()
    }?.showResult
}

fun Array<HmsScan>.toScanResponse(startTime: Long): ScanResponse =
    ScanResponse(qrCodes = this.extractQrCodes(), barCodes = this.extractBarCodes(), startTime = startTime)
