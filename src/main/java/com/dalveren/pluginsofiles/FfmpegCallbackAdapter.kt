/*
 * Routes a() to the listener's onStart and b() to onFailure with the same string, and does nothing
 * when no listener is given.
 */
package com.dalveren.pluginsofiles

import com.ixbevo.dfmodulecommon.ModuleInstallListener
import org.ffmpeg.android.c

class FfmpegCallbackAdapter(val progressListener: ModuleInstallListener?) :
    c {

    override fun a() {
        progressListener?.onStart()
    }

    override fun b(shellLine: String) {
        progressListener?.onFailure(shellLine)
    }

}
