/*
 * Ends the process after the app has stayed in the background for a configured time. onBackground
 * schedules message 1 on a main-thread handler, and onForeground removes it. The handler ends the
 * process only if both foreground checks still report background.
 */
package com.dalveren.luban.module.javacrash.business

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.monitor.trace.Tracer

internal object ProtectBgApp : ForegroundListener {

    private val handler: ProtectBgApp.ProtectHandler = ProtectBgApp.ProtectHandler(Looper.getMainLooper())

    override fun onForeground(info: String?) {
        handler.removeMessages(1)
    }


    override fun onBackground(info: String?) {

        val config =
            CcmsApmConfig.crashProtectorConfig ?: return
        // killBgDuration is taken as seconds, so 30 gives a 30,000 ms delay. Anything under 10
        // seconds, zero included, schedules nothing.
        val delay = config.killBgDuration * 1000
        if (delay < 10 * 1000) {
            return
        }

        val msg = handler.obtainMessage()
        msg.what = 1
        handler.sendMessageDelayed(msg, delay)
    }

    private class ProtectHandler internal constructor(looper: Looper) :
        Handler(looper) {
        override fun handleMessage(message: Message) {
            Tracer.begin("handleMessage", "com/dalveren/luban/module/javacrash/business/ProtectBgApp\$ProtectHandler", "message")
            // Rechecked at delivery: both foreground sources must report background before the
            // process is ended.
            if (message.what == 1 && AppForegroundMgr.isAppForeground() != true && !AppForegroundMgr.isForeground) {
                AppUtils2.hostBridge?.aptLog(false, "Protector will kill bg APP!")
                System.exit(0)
                Process.killProcess(Process.myPid())
            }
            Tracer.end("handleMessage", "com/dalveren/luban/module/javacrash/business/ProtectBgApp\$ProtectHandler", "message")
        }
    }
}
