/*
 * Runnable posted from AlphaManager.start that copies the shared launch flag into the record
 * manager. If an activity was created before it ran, it sets preWarnEnabled to true and
 * preWarnState to 1; otherwise it sets false and 0.
 */
package com.dalveren.alpha.alphastart

import android.os.Looper
import com.dalveren.monitor.trace.Tracer
import kotlin.jvm.internal.Ref

internal class SystemPreWarnCheck(val manager: AlphaManager, val launchFlag: Ref.BooleanRef) : Runnable {
    override fun run() {
        // The Tracer calls happen only when this runs on the main looper.
        val flag = Looper.getMainLooper() == Looper.myLooper()
        if (flag) {
            Tracer.begin("run", "com/dalveren/alpha/alphastart/AlphaManager\$systemPreWarnCheck$2", "runnable")
        }
        val state = if (launchFlag.element) {
            manager.taskManager.recordManager.preWarnEnabled = true
            1
        } else {
            manager.taskManager.recordManager.preWarnEnabled = false
            0
        }
        manager.taskManager.recordManager.preWarnState = state
        if (flag) {
            Tracer.end("run", "com/dalveren/alpha/alphastart/AlphaManager\$systemPreWarnCheck$2", "runnable")
        }
    }

}
