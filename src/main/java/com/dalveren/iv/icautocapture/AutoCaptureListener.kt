package com.dalveren.iv.icautocapture

import android.graphics.Bitmap

/**
 * What AutoCaptureProcessor reports while it looks for a card: info lines, the result code (1 and 4
 * carry the output files), the card corners, preview frames, the torch state it wants and QR codes
 * it read.
 */
interface AutoCaptureListener {
    fun onInfo(str: String)

    fun onResult(result: Int)

    fun onCornerChange(corners: IntArray)

    fun onPreviewImageChange(bitmap: Bitmap)

    fun onFlashStateChange(state: Boolean)

    fun onDetectQRCodeInfo(qrInfo: String)
}
