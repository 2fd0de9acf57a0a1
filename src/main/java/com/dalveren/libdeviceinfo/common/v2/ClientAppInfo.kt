package com.dalveren.libdeviceinfo.common.v2

import android.content.Context
import android.os.Build

/**
 * The client app as it names itself to servers: its user agent is the system's http.agent, or one built from the
 * app's package and the device when that is unset.
 */
class ClientAppInfo(context: Context) {

    val userAgent: String = System.getProperty("http.agent")
        ?: "${context.packageName} (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
