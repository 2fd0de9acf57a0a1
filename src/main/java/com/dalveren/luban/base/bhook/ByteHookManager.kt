package com.dalveren.luban.base.bhook

import android.content.Context
import com.bytedance.android.bytehook.ByteHook
import com.bytedance.android.bytehook.ILibLoader
import com.getkeepsafe.relinker.ReLinker
import com.dalveren.luban.base.logger.LLog

object ByteHookManager {

    fun initByteHook(context: Context, allowDebug: Boolean): Int {
        val config = ByteHook.Config()
        // guess: the native library is loaded through ReLinker with the given context
        config.setLibLoader(ILibLoader { libName -> ReLinker.loadLibrary(context, libName) })
        // AUTOMATIC's mode value is 0, its ordinal (Mode.getValue() is not public)
        config.setMode(ByteHook.Mode.AUTOMATIC.ordinal)
        config.setDebug(allowDebug)
        config.setRecordable(false)
        // 0 means success; any other value is logged as an error code and returned unchanged.
        val ret = ByteHook.init(config)
        if (ret == 0) {
            LLog.info("ByteHookMgr", "bytehook init success!!!")
        } else {
            LLog.error("LOOPER", "ByteHookMgr: bytehook init failed!!! error code is $ret", "")
        }
        return ret
    }
}
