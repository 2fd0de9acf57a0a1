package com.dalveren.luban.base.basic

import android.content.Context

/**
 * Starts a basic native module: loads its library under the given name (once; a failed load is
 * tried again on the next call).
 */
object BasicModule {

    @JvmStatic
    fun initialize(context: Context?, libName: String): Boolean = SoLoader2.loadLibrary(context, libName)
}
