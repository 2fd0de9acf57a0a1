/*
 * Tracks per-call network info in a shared concurrent map keyed by a Call's identity hash, and
 * looks entries up by that key, logging a warning on a miss.
 */
package com.dalveren.luban.module.okhttp.business.manager

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.data.NetProcessInfo
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call

object CallManager {
    private const val TAG = "NetProcessManager"

    val calls = ConcurrentHashMap<Int, NetProcessInfo>(1024)

    fun findCall(request: Call): NetProcessInfo? {
        val code = System.identityHashCode(request)
        val info = calls[code]
        if (info == null) LLog.warn(TAG, "[get] can't find call $code")
        return info
    }
}
