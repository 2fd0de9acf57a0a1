package com.renreren.login.v2.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.renreren.common.ui.indexablerv.IndexableAdapter
import com.google.android.exoplayer2.Timeline
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.chat.sdk.ui.chatroom.ChatCellFactory
import com.dalveren.chat.sdk.ui.chatroom.cell.BubbleMessageCell
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.leego.render.common.VVExceptionCallback
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.threadpool.Task2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * Implements several callback interfaces at once. onCancel and onUpdate deliberately do nothing.
 */
class CompositeCallbacks : IndexableAdapter.OnUpdateListener,
    com.google.android.exoplayer2.Bundleable.Creator<com.google.android.exoplayer2.Bundleable>,
    SppLoginErrorHandler.SppAuthDialogHelper,
    Task2<Unit>, ChatCellFactory.ViewCreator, VVExceptionCallback {

    override fun onCancel() {
    }

    override fun onUpdate() {
    }

    /**
     * Rebuilds a window from a bundle keyed by a2.c.b(1..13). Missing time values fall back to
     * fixed non-zero defaults, and a missing nested bundle gives null for that part.
     */
    override fun fromBundle(bundle: Bundle): com.google.android.exoplayer2.Bundleable {
        val mediaItemBundle = bundle.getBundle(a2.c.b(1))
        val mediaItem = if (mediaItemBundle != null) {
            com.google.android.exoplayer2.MediaItem.g.e(mediaItemBundle) as com.google.android.exoplayer2.MediaItem
        } else {
            null
        }
        val liveConfiguration = bundle.getLong(a2.c.b(2), -9223372036854775807L)
        val playbackPosition = bundle.getLong(a2.c.b(3), -9223372036854775807L)
        val startPosition = bundle.getLong(a2.c.b(4), -9223372036854775807L)
        val playWhenReady = bundle.getBoolean(a2.c.b(5), false)
        val playEnded = bundle.getBoolean(a2.c.b(6), false)
        val periodUid = bundle.getBundle(a2.c.b(7))
        // The five nested values are read with keys b1.e.a(0..4). The constructor takes the two
        // floats first and then the three longs, which is not the key order.
        val periodConfig: com.google.android.exoplayer2.MediaItem.e? = if (periodUid != null) {
            val firstLong = periodUid.getLong(com.google.android.exoplayer2.MediaItem.e.a(0), -9223372036854775807L)
            val secondLong = periodUid.getLong(com.google.android.exoplayer2.MediaItem.e.a(1), -9223372036854775807L)
            val thirdLong = periodUid.getLong(com.google.android.exoplayer2.MediaItem.e.a(2), -9223372036854775807L)
            val firstFloat = periodUid.getFloat(com.google.android.exoplayer2.MediaItem.e.a(3), -3.4028235E38f)
            val secondFloat = periodUid.getFloat(com.google.android.exoplayer2.MediaItem.e.a(4), -3.4028235E38f)
            com.google.android.exoplayer2.b1.e(firstFloat, secondFloat, firstLong, secondLong, thirdLong)
        } else {
            null
        }
        val isVideoEnabled = bundle.getBoolean(a2.c.b(8), false)
        val mediaItemIndex = bundle.getLong(a2.c.b(9), 0L)
        val durationMs = bundle.getLong(a2.c.b(10), -9223372036854775807L)
        val bufferedPercentage = bundle.getInt(a2.c.b(11), 0)
        val totalBufferedDuration = bundle.getInt(a2.c.b(12), 0)
        val currentLiveOffset = bundle.getLong(a2.c.b(13), 0L)
        val window = a2.c()
        window.c(
            a2.c.s,
            mediaItem,
            null,
            liveConfiguration,
            playbackPosition,
            startPosition,
            playWhenReady,
            playEnded,
            periodConfig,
            mediaItemIndex,
            durationMs,
            bufferedPercentage,
            totalBufferedDuration,
            currentLiveOffset
        )
        window.l = isVideoEnabled
        return window
    }

    override fun onDoTask() {
        // Asks the package manager to compile this app's package with the bg-dexopt reason, then
        // reads the command's output.
        val cmd = "cmd package compile -r bg-dexopt  " + ShopeeApplication.get().packageName
        val runtime = Runtime.getRuntime()
        var response: String? = null
        try {
            val process = runtime.exec(cmd)
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val output = StringBuilder()
            val cbuf = CharArray(1024)
            var read: Int
            // Reads in 1024-char chunks until read returns -1, so the whole output is collected
            // before it is checked.
            while (reader.read(cbuf).also { read = it } != -1) {
                output.append(cbuf, 0, read)
            }
            reader.close()
            response = output.toString()
        } catch (ignored: IOException) {
        }
        // The flag is written only when the output contains "success" in any letter case. An
        // IOException leaves response null, so nothing is stored.
        if (response?.lowercase(Locale.getDefault())?.contains("success") == true) {
            ShopeeApplication.get()
                .getSharedPreferences("dex2oat", Context.MODE_PRIVATE).edit().putBoolean("5.49.05", true)
                .apply()
        }
    }

    override fun createView(context: Context, host: CellHost, flag: Boolean): View {
        BubbleMessageCell(context, host, flag)
        throw NullPointerException()
    }

    override fun onException(e: Exception) {
        VafContext.reportException(e)
    }
}
