package com.dalveren.leego.utils

import android.content.Context
import android.widget.Toast
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.tools.ThreadUtils

/**
 * Short toasts of the engine, shown on the main thread; most are only for builds that are not
 * public (messages for developers).
 */
object ToastUtils {

    @JvmStatic
    fun show(text: String?) {
        val context: Context = runCatching { DREConfigManager.appContext }.getOrNull() ?: return
        ThreadUtils.runOnUiThread {
            Toast.makeText(context, text ?: "", Toast.LENGTH_SHORT).show()
        }
    }

    /** Shows only in builds that are not public. */
    @JvmStatic
    fun showIfNotPublic(text: String?) {
        if (!DREDebugUtil.forPublic) {
            show(text)
        }
    }

    /** Shows only while the engine's debug switch is on. */
    @JvmStatic
    fun showIfDebug(text: String?) {
        if (DREDebugUtil.enable) {
            show(text)
        }
    }
}
