/*
 * Exposes the account authenticator to the system by returning its binder from onBind, and traces
 * both onBind and onCreate with matching begin and end calls.
 */
package com.dalveren.phoenix.account

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dalveren.monitor.trace.Tracer

/**
 * 账户身份验证
 */
class SyncAuthenticatorService : Service() {

    /**
     * 延迟加载初始化账户任务类
     */
    private val authenticator: SyncAuthenticator by lazy { SyncAuthenticator(this) }

    override fun onBind(intent: Intent): IBinder {
        Tracer.begin("onBind", "com/dalveren/phoenix/account/SyncAuthenticatorService", "service")
        // The authenticator is created on the first bind with this service as its context and
        // reused after that.
        val iBinder = authenticator.iBinder
        Tracer.end("onBind", "com/dalveren/phoenix/account/SyncAuthenticatorService", "service")
        return iBinder
    }

    override fun onCreate() {
        Tracer.begin("onCreate", "com/dalveren/phoenix/account/SyncAuthenticatorService", "service")
        super.onCreate()
        D.d("SyncAuthenticatorService onCreate")
        Tracer.end("onCreate", "com/dalveren/phoenix/account/SyncAuthenticatorService", "service")
    }
}
