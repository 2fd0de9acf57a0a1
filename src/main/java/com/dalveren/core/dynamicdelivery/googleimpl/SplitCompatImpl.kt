package com.dalveren.core.dynamicdelivery.googleimpl

import android.app.Activity
import android.content.Context
import com.google.android.play.core.splitcompat.a_2
import com.dalveren.core.dynamicdelivery.SplitActivityHook

/**
 * Class to represent function to be invoked in context attached,
 * based on library implementation, activity attached obviously on activity created
 */
class SplitCompatImpl :
    SplitActivityHook {

    /**
     * Runs for each activity as it is created.
     */
    override fun onActivityCreated(context: Activity) {
        a_2.a(context)
    }

    override fun onContextAttached(context: Context) {
        // The second argument is always false here.
        a_2.d(context, false)
    }
}
