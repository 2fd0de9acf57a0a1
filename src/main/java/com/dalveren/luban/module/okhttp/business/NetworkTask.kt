/*
 * Applies the network-monitor settings when the task runs. It copies the sample rate, the toggle
 * and the URL whitelist from the task property into the shared ReporterState. It then registers an
 * OkHttpEventListener in the CompositeEventListener pool. If the host bridge reports hot reload as
 * disabled, it returns before touching any state. Tracer begin and end calls wrap the run only on
 * the main thread.
 */
package com.dalveren.luban.module.okhttp.business

import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.network.CompositeEventListener
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.okhttp.business.eventlistener.OkHttpEventListener
import com.dalveren.luban.module.reporter.ReporterState
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer

class NetworkTask(property: TaskProperty) : BaseTask(property) {
    override fun run() {
        // Computed once so that every Tracer.end matches the Tracer.begin decision.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) Tracer.begin("run", "com/dalveren/luban/module/okhttp/business/NetworkTask", "runnable")
        // A null hostBridge gives null, which is not equal to false, so the task goes on when no
        // bridge is set.
        if (AppUtils2.hostBridge?.isHotReloadEnabled() == false) {
            LLog.v("HTTP_Task", "report inner is Disable")
            // Every early return has to close the trace opened above.
            if (isMainThread) Tracer.end("run", "com/dalveren/luban/module/okhttp/business/NetworkTask", "runnable")
            return
        }
        // property.config must be a NetworkMonitor, because the cast below throws
        // ClassCastException otherwise.
        LLog.v("HTTP_Task", "NetworkTask run $property")
        // 根据服务端配置动态修改采样率
        ReporterState.totalCount = sampleRate
        // 开关参数修改
        ReporterState.isActive = property.toggleOn
        // 接口采样 map
        ReporterState.tagCounts = (property.config as CcmsApmConfig.NetworkMonitor).urlWhiteList

        // 设置全局监听
        val listener = OkHttpEventListener()
        // 将OkHttpEventListener加入监听池中
        CompositeEventListener.listeners.addIfAbsent(listener)
        if (isMainThread) Tracer.end("run", "com/dalveren/luban/module/okhttp/business/NetworkTask", "runnable")
    }
}
