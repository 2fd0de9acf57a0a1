package com.dalveren.app.apm.launch

import android.content.Context
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.util.datapoint.base.common.TriggerAction
import com.ixbevo.sppalipay.SppAlipaySdk
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import java.io.ByteArrayOutputStream
import java.io.IOException

class LaunchHelper : TriggerAction {

    /**
     * The value argument is ignored and the call only logs.
     */
    override fun execute(value: Int) {
        AppLogger.debug("SyncManager Sign up device info success")
    }

    companion object {

        /**
         * Volatile makes writes to instance visible across threads; callers create it on first use.
         */
        @Volatile
        @JvmField
        var instance: LaunchHelper? = null

        /**
         * These flags are plain mutable statics with no volatile or locking. Each keeps the
         * default shown until some caller overwrites it.
         */
        @JvmField var launchFlag1 = false
        @JvmField var launchFlag2 = false
        @JvmField var launchFlag3 = false
        @JvmField var launchFlag4 = false
        @JvmField var launchFlag5 = false
        @JvmField var launchFlag6 = false
        @JvmField var launchFlag7 = false
        @JvmField var launchFlag8 = false
        @JvmField var launchFlag9 = false
        @JvmField var launchFlag10 = false
        @JvmField var launchFlag11 = false
        @JvmField var launchFlag12 = false
        @JvmField var launchFlag13 = false
        @JvmField var launchFlag14 = false
        @JvmField var launchFlag15 = false
        @JvmField var launchFlag16 = false
        @JvmField var launchFlag17 = true
        @JvmField var launchFlag18 = false
        @JvmField var launchFlag19 = false
        @JvmField var launchFlag20 = true
        @JvmField var launchFlag21 = false
        @JvmField var launchFlag22 = false
        @JvmField var launchFlag23 = true
        @JvmField var launchFlag24 = false
        @JvmField var launchFlag25 = true
        @JvmField var launchFlag26 = false
        @JvmField var launchFlag27 = true
        @JvmField var launchFlag28 = false
        @JvmField var launchFlag29 = false
        @JvmField var launchFlag30 = false
        @JvmField var launchFlag31 = false
        @JvmField var launchFlag32 = false
        @JvmField var launchFlag33 = false
        @JvmField var launchFlag34 = false
        @JvmField var launchFlag35 = false
        @JvmField var launchFlag36 = false
        @JvmField var launchFlag37 = false
        @JvmField var launchFlag38 = true
        @JvmField var launchFlag39 = true
        @JvmField var launchFlag40 = false
        @JvmField var launchFlag41 = false
        @JvmField var launchFlag42 = false
        @JvmField var launchFlag43 = true
        @JvmField var launchFlag44 = false
        @JvmField var launchFlag45 = false
        @JvmField var launchFlag46 = false
        @JvmField var launchFlag47 = true
        @JvmField var launchFlag48 = false
        @JvmField var launchFlag49 = false
        @JvmField var launchFlag50 = false
        @JvmField var launchFlag51 = false
        @JvmField var launchFlag52 = false
        @JvmField var launchFlag53 = false
        @JvmField var launchFlag54 = true
        @JvmField var launchFlag55 = false
        @JvmField var launchFlag56 = false
        @JvmField var launchFlag57 = false
        @JvmField var launchFlag58 = false
        @JvmField var launchFlag59 = false
        @JvmField var launchFlag60 = false
        @JvmField var launchFlag61 = false
        @JvmField var launchFlag62 = false
        @JvmField var launchFlag63 = false
        @JvmField var launchFlag64 = true
        @JvmField var launchFlag65 = false
        @JvmField var launchFlag66 = false
        @JvmField var launchFlag67 = false
        @JvmField var launchFlag68 = true
        @JvmField var launchFlag69 = false
        @JvmField var launchFlag70 = false
        @JvmField var launchFlag71 = false
        @JvmField var launchFlag72 = false
        @JvmField var launchFlag73 = false
        @JvmField var launchFlag74 = false
        @JvmField var launchFlag75 = false
        @JvmField var launchFlag76 = false
        @JvmField var launchFlag77 = false
        @JvmField var launchFlag78 = false
        @JvmField var launchFlag79 = false
        @JvmField var launchFlag80 = true
        @JvmField var launchFlag81 = false
        @JvmField var launchFlag82 = false
        @JvmField var launchFlag83 = false
        @JvmField var launchFlag84 = false
        @JvmField var launchFlag85 = false
        @JvmField var launchFlag86 = false
        @JvmField var launchFlag87 = false
        @JvmField var launchFlag88 = false
        @JvmField var launchFlag89 = false
        @JvmField var launchFlag90 = true

        @JvmStatic
        fun isAlipayMasterSwitchEnabled(): Boolean {
            // Both the SDK application and the preference may be missing. Either case yields
            // false.
            val sp = SppAlipaySdk.getApplication()
                ?.getSharedPreferences("sp_spp_alipay", Context.MODE_PRIVATE)
            val enabled = sp?.getBoolean("master_switch", false)

            SppAlipaySdk.logger?.info(
                "SppAlipayFZUtil",
                "isMasterSwitchEnabled, ret:$enabled"
            )
            // A null result from the chain above counts as disabled, not as an error.
            return enabled == true
        }

        @JvmStatic
        fun showStringResToast(stringRes: Int) {
            showMessageToast(o0.t(stringRes))
        }

        @JvmStatic
        fun showMessageToast(message: String?) {
            // A null message falls back to the generic system-error text, so a toast is always
            // shown.
            val errorMsg = message ?: o0.t(R.string.sp_system_error)
            ToastManager.showToast(R.drawable.ic_notice_error, errorMsg)
        }

        @JvmStatic
        fun showSystemErrorToast() {
            showStringResToast(R.string.sp_system_error)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readRequestBodyBytes(body: RequestBody): ByteArray {
            // OkHttp reports -1 for an unknown length. Such a body, like an empty one, returns an
            // empty array without being written. Lengths above Int.MAX_VALUE are truncated by
            // toInt and may also turn non-positive.
            val contentLength = body.contentLength().toInt()
            if (contentLength <= 0) {
                return ByteArray(0)
            }
            // The buffer starts at the declared length and grows if the body writes more than it
            // declared.
            val output = ByteArrayOutputStream(contentLength)
            val sink: BufferedSink = Okio.buffer(Okio.sink(output))
            body.writeTo(sink)
            // The buffered sink holds bytes until flushed. Without this, output could be short,
            // because the sink is never closed.
            sink.flush()
            return output.toByteArray()
        }

    }
}
