package com.dalveren.libdeviceinfo.common.v1

import android.content.Context
import android.content.res.Configuration

/**
 * The kind of Android device the app runs on: "tablet" when the screen is large or bigger, else "phone".
 */
class PlatformInfo(context: Context) {

    val value: String = if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)
        >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
}
