/*
 * Gathers unrelated interface methods in one class with no fields, so each works alone and they
 * may be called in any order. The only lasting effect comes from the task: it runs a shell compile
 * of this app's own package and, when the output reports success, marks it in shared preferences.
 * The exception callback passes errors to the reporter, and the bundle creator returns a timeline
 * window.
 */
package com.renreren.login.v2.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.renreren.common.ui.indexablerv.IndexableAdapter
import com.google.android.exoplayer2.Timeline
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomAdapterFactory
import com.dalveren.chat.sdk.ui.chatroom.cell.BubbleMessageCell
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.VVExceptionCallback
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.threadpool.Task2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * Implements several callback interfaces at once. onDismiss and onTitleClick deliberately do nothing.
 */
class CompositeCallbacks : IndexableAdapter.OnTitleClickListener,
    com.google.android.exoplayer2.Bundleable.Creator<com.google.android.exoplayer2.Bundleable>,
    SppLoginErrorHandler.SppAuthDialogHelper,
    Task2<Unit>, ChatRoomAdapterFactory.ViewCreator, VVExceptionCallback {

    override fun onDismiss() {
    }

    override fun onTitleClick() {
    }

    /**
     * Rebuilds a timeline window from a bundle, as ExoPlayer writes it.
     */
    override fun fromBundle(bundle: Bundle): com.google.android.exoplayer2.Bundleable {
        return Timeline.Window.CREATOR.fromBundle(bundle)
    }

    override fun onDoTask() {
        // The package name comes from the application instance, so the command always targets this
        // app. Runtime.exec splits the string on whitespace, so the double space does not produce
        // an empty argument.
        val cmd = "cmd package compile -r bg-dexopt  " + ShopeeApplication.get().packageName
        val runtime = Runtime.getRuntime()
        var response: String? = null
        try {
            val process = runtime.exec(cmd)
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val output = StringBuilder()
            val cbuf = CharArray(1024)
            var read: Int
            // Reads in chunks of 1024 chars until read returns -1 at end of stream. The also block
            // keeps each count, so only the filled part of cbuf is appended.
            while (reader.read(cbuf).also { read = it } != -1) {
                output.append(cbuf, 0, read)
            }
            reader.close()
            response = output.toString()
        } catch (ignored: IOException) {
        }
        // If exec or reading threw IOException, response is still null, the ?. chain yields null
        // rather than true, and no flag is written. The match ignores case, so output such as
        // "Success" counts.
        if (response?.lowercase(Locale.getDefault())?.contains("success") == true) {
            // Writes true under the key shown in a private preferences file named dex2oat. apply
            // saves it asynchronously.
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
        // As VafContext's own exception callback does.
        ExceptionReporter.report(e)
    }
}
