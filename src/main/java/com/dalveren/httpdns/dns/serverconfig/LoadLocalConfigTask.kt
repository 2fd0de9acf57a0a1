/*
 * Runnable that parses a cached config string into the given type with GsonUtils2 and passes the
 * result to the owner's onConfigParsed. The unchecked cast turns the Class<*> into the Class<Any>?
 * that fromJson is called with, and trace markers are added only on the main thread.
 */
package com.dalveren.httpdns.dns.serverconfig

import android.os.Looper
import com.dalveren.httpdns.utils.GsonUtils2
import com.dalveren.monitor.trace.Tracer

internal class LoadLocalConfigTask(
    val owner: ServerConfigBase,
    val cache: String,
    val type: Class<*>?
): Runnable {

    override fun run() {
        // Tracing is only recorded when running on the main thread
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/httpdns/dns/serverconfig/ServerConfigBase\$loadLocalConfig\$1", "runnable")
        }
        owner.onConfigParsed(GsonUtils2.fromJson(type as Class<Any>?, cache))
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/httpdns/dns/serverconfig/ServerConfigBase\$loadLocalConfig\$1", "runnable")
        }
    }
}
