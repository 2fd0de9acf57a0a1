package com.dalveren.app.plugin

import android.app.Activity
import com.dalveren.app.apm.launch.LaunchHelper

object ActivityLaunchReporter : Function2<Activity, Int?, Unit> {

    /** The launch type of a page opened after its plugin is downloaded: a plain launch. */
    const val LAUNCH_TYPE = 0

    /**
     * A null resource id shows no toast.
     */
    override fun invoke(activity: Activity, message: Int?) {
        message?.let {
            LaunchHelper.showStringResToast(message)
        }
    }
}
