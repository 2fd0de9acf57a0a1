/*
 * Starts Android method tracing, with a buffer size in megabytes taken from the invoked argument.
 */
package com.dalveren.app.apm.autotest

import android.os.Debug

class MethodTracingStarter : (Any?) -> Unit {
    companion object {
        @JvmField
        val initialValue: Int = 0
    }

    override fun invoke(p1: Any?) {
        Debug.startMethodTracing(null, (p1 as Number).toInt() * 1024 * 1024)
    }
}
