/*
 * Sets the shared launch flag on the first activity creation it sees, then unregisters itself, so
 * later creations leave the flag alone. SystemPreWarnCheck reads the flag.
 */
package com.dalveren.alpha.alphastart

import android.app.Activity
import android.os.Bundle
import kotlin.jvm.internal.Ref

internal class FirstActivityCallback(val manager: AlphaManager, val launchFlag: Ref.BooleanRef) : ActivityCallbackBase() {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        super.onActivityCreated(activity, bundle)
        if (!launchFlag.element) {
            launchFlag.element = true
        }
        manager.application?.unregisterActivityLifecycleCallbacks(this)
    }

}
