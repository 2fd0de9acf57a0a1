/*
 * Hosts the sync adapter for the system. onBind hands out the adapter's binder, and both lifecycle
 * callbacks are bracketed by Tracer begin and end calls.
 */
package com.dalveren.phoenix.account

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dalveren.monitor.trace.Tracer

class SyncAccountService : Service() {

    /**
     * 延迟加载初始化任务类
     */
    private val syncAdapter: SyncAdapter by lazy { SyncAdapter(applicationContext) }

    override fun onBind(intent: Intent): IBinder? {
        Tracer.begin("onBind", "com/dalveren/phoenix/account/SyncAccountService", "service")
        // The first access builds the SyncAdapter with the application context, and later binds
        // reuse the same instance.
        val binder = syncAdapter.syncAdapterBinder
        Tracer.end("onBind", "com/dalveren/phoenix/account/SyncAccountService", "service")
        return binder
    }

    override fun onCreate() {
        Tracer.begin("onCreate", "com/dalveren/phoenix/account/SyncAccountService", "service")
        super.onCreate()
        D.d("SyncAccountService onCreate")
        Tracer.end("onCreate", "com/dalveren/phoenix/account/SyncAccountService", "service")
    }
}
