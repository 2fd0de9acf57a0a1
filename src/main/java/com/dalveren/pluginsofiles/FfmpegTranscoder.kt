/*
 * Results reach the caller only through the optional listener, wrapped in FfmpegCallbackAdapter,
 * because the method returns as soon as the worker thread starts and does not wait for the encode.
 * Argument order matters: -ss before -i makes ffmpeg seek on the input, and the output path must
 * come last.
 */
package com.dalveren.pluginsofiles

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.ixbevo.dfmodulecommon.ImageSaver
import com.ixbevo.dfmodulecommon.ModuleInstallListener
import java.io.File
import java.io.IOException
import java.util.Locale
import org.ffmpeg.android.a_2
import org.ffmpeg.android.b_2

// Builds the ffmpeg arguments for scaling and re-encoding a video and runs them on a new thread.
class FfmpegTranscoder : ImageSaver {
    @Throws(IOException::class)
    override fun downloadImage(
        context: ShopeeApplication,
        outPath: String,
        fileTemp: File,
        path: String,
        startTime: String,
        duration: Double,
        width: Int,
        height: Int,
        crf: Int,
        frameRate: Int,
        preset: String,
        progressListener: ModuleInstallListener?
    ) {
        val nativeLibraryDir = File(context.applicationInfo.nativeLibraryDir)
        val ffmpegCommand = File(nativeLibraryDir, "libffmpegx.so").canonicalPath
        val callbackAdapter = FfmpegCallbackAdapter(progressListener)
        ArrayList<String>()
        a_2()
        val ffmpegConfig = mutableListOf<String>()
        // -y overwrites an existing output file instead of prompting, which a background run could
        // not answer.
        ffmpegConfig.add("-y")
        ffmpegConfig.add("-noautorotate")
        if (startTime != null) {
            ffmpegConfig.add("-ss")
            ffmpegConfig.add(startTime)
        }
        ffmpegConfig.add("-i")
        ffmpegConfig.add(path)
        // -1.0 means no trim. Any other value, such as 2.5, is passed as -t 2.500000, because %f
        // prints six decimals and Locale.US keeps a dot as the decimal separator on every device.
        if (duration != -1.0) {
            ffmpegConfig.add("-t")
            ffmpegConfig.add(String.format(Locale.US, "%f", duration))
        }
        ffmpegConfig.add("-async")
        ffmpegConfig.add("1")
        // Every frame is scaled to exactly width by height, and fast_bilinear favours speed over
        // quality.
        ffmpegConfig.add("-vf")
        ffmpegConfig.add("scale=$width:$height")
        ffmpegConfig.add("-sws_flags")
        ffmpegConfig.add("fast_bilinear")
        // Audio is copied without re-encoding, while video is re-encoded with libx264 at the given
        // crf, frame rate and preset.
        ffmpegConfig.add("-acodec")
        ffmpegConfig.add("copy")
        ffmpegConfig.add("-vcodec")
        ffmpegConfig.add("libx264")
        ffmpegConfig.add("-crf")
        ffmpegConfig.add(crf.toString())
        ffmpegConfig.add("-r")
        ffmpegConfig.add(frameRate.toString())
        // 0 lets ffmpeg choose the thread count.
        ffmpegConfig.add("-threads")
        ffmpegConfig.add("0")
        ffmpegConfig.add("-preset")
        ffmpegConfig.add(preset)
        ffmpegConfig.add("-strict")
        ffmpegConfig.add("-2")
        ffmpegConfig.add(outPath)
        val workingDirectory = File(ffmpegCommand).parentFile

        val ffmpegTask = Thread(b_2(ffmpegConfig, callbackAdapter))
        try {
            // A failure while adjusting the stack is only reported as non-fatal, so the encode
            // still starts with the default stack.
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(ffmpegTask)
            }
        } catch (t: Throwable) {
            LuBanMgr.getNonFatalTracker().report(t)
        }
        ffmpegTask.start()

    }
}
