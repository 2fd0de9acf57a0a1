/*
 * Listener type that AppLifeCircleMgr stores and calls for every activity event it receives from
 * the Application.
 */
package com.dalveren.luban.common.lifecircle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 业务类可以继承自LifeCycleCallback，通过AppLifeCircleMgr实时接收生命周期
 */
interface LifeCycleCallback : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)

    override fun onActivityDestroyed(activity: Activity)

    override fun onActivityPaused(activity: Activity)

    override fun onActivityResumed(activity: Activity)

    /**
     * The only method here with an empty default body. Implementers may skip it, but every other
     * callback must be overridden.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity)

    override fun onActivityStopped(activity: Activity)
}
