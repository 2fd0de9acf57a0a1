package com.dalveren.app.plugin

import android.app.Activity
import com.dalveren.app.apm.launch.LaunchHelper

object ActivityLaunchReporter : Function2<Activity, Int?, Unit> {

    /**
     * A null resource id shows no toast.
     */
    override fun invoke(activity: Activity, message: Int?) {
        message?.let {
            LaunchHelper.showStringResToast(message)
        }
    }
}
