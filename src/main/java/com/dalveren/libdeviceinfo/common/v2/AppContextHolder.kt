/*
 * Keeps the application-level context derived from any given context.
 */
package com.dalveren.libdeviceinfo.common.v2

import android.content.Context

class AppContextHolder(context: Context) {
    val appContext: Context = context.applicationContext
}
