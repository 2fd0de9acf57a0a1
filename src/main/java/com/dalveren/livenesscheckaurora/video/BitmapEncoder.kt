package com.dalveren.livenesscheckaurora.video

import android.graphics.Bitmap
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Turns the liveness session's frames into one video held in memory. KycVideoManager picks the
 * kind at construction; frames come in on the session's encoder thread, one at a time.
 * Each encoder appends its own log lines to [logFilePath] (the session's ivUtilsLog.txt, which
 * goes into the session zip).
 */
abstract class BitmapEncoder(
    protected val logFilePath: String,
    protected val transactionId: String,
    protected val bridgeParam: JSONObject
) {
    /** Adds one frame; frames of another size than the first are scaled to it. */
    abstract fun addFrame(bitmap: Bitmap)

    /** Ends the video and returns its bytes, or null when no frame came in. */
    abstract fun finish(): ByteArray?

    /** Drops the frames taken so far, so a new video can start. */
    abstract fun reset()

    protected fun log(message: String) {
        try {
            FileWriter(File(logFilePath), true).use { writer ->
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
                writer.append(time).append(' ').append(transactionId).append(' ').append(message).append('\n')
            }
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /** Frames a second the session video is written at. */
        const val FRAME_RATE = 10
    }
}
