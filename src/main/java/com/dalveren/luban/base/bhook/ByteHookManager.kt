package com.dalveren.luban.base.bhook

import android.content.Context
import com.renreren.login.v2.ui.activity.MultiCallbackAdapter
import com.bytedance.android.bytehook.ByteHook
import com.dalveren.luban.base.logger.LLog

object ByteHookManager {

    fun initByteHook(context: Context, allowDebug: Boolean): Int {
        val tryLoad = ByteHook.a
        val config = ByteHook.a_2()
        config.a = MultiCallbackAdapter(context)
        config.b = ByteHook.b_2.AUTOMATIC.value
        config.c = allowDebug
        config.d = false
        // 0 means success; any other value is logged as an error code and returned unchanged.
        val ret = ByteHook.a(config)
        if (ret == 0) {
            LLog.info("ByteHookMgr", "bytehook init success!!!")
        } else {
            LLog.err("LOOPER", "ByteHookMgr: bytehook init failed!!! error code is $ret", "")
        }
        return ret
    }
}
