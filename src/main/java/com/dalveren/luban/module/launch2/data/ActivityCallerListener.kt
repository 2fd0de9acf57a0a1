/*
 * Lifecycle callback that records each created activity into LaunchInfo2 and unregisters itself
 * once a stop condition holds. The other lifecycle hooks do nothing.
 */
package com.dalveren.luban.module.launch2.data

import android.app.Activity
import android.os.Bundle
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import text.LogHelper

/**
 * 记录所有activity
 */
internal class ActivityCallerListener: LifeCycleCallback {

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            LaunchInfo2.recordActivity(activity)
            // Recording stops once LogHelper.dnsInitialized is true or five activities are held.
            // For example, the fifth recordActivity makes the size 5, so this callback removes
            // itself and later activities are not recorded.
            if (LogHelper.dnsInitialized || LaunchInfo2.activityCallerInfos.size >= 5) {
                AppLifeCircleMgr.unregister(this)//dns初始化完成后就不监听生命周期了
            }
        } catch (ex: Throwable) {
            LLog.warn("LAUNCH2_ActivityCallerInfo", "exception : ${ex.message}")
        }

    }

}
