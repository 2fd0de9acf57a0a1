package com.dalveren.addon.pfbmanager

import android.app.Activity

/**
 * The host's PFB switcher: launch opens its status screen and reports through the callback,
 * initStore opens the PFB name store, setPfb keeps the chosen PFB.
 */
interface PfbManager {
    fun launch(activity: Activity?, deleteCache: Boolean, callback: PfbCallback)

    fun initStore()

    fun setPfb(displayName: String?, baseUrl: String?)
}
