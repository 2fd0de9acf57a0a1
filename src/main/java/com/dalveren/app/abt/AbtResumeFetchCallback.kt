/*
 * Starts ABT work at two moments. On the first resume of an ordinary activity it schedules
 * AbtFrameCallback for the next Choreographer frame. When the application is destroyed it fetches
 * experiments, unless periodic auto-fetch is toggled on. Two flags make each action happen at most
 * once per instance.
 */
package com.dalveren.app.abt

import android.app.Activity
import android.view.Choreographer
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.ReactActivityBase
import com.dalveren.app.react.TransparentReactActivityBase
import com.dalveren.app.ui.proxy.ProxyActivity
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.ixbevo.merge_common.services.ActivityLifecycleHook

class AbtResumeFetchCallback : ActivityLifecycleHook.NoOpActivityLifecycleHook() {
    private var resumeArmed = true
    private var fetchDone = false

    override fun onActivityResumed(activity: Activity) {
        if (!resumeArmed) {
            return
        }
        // Proxy and React-based activities return early and leave the hook armed, so the next
        // qualifying activity triggers the frame callback.
        if (activity is ProxyActivity || activity is TransparentReactActivityBase ||
            activity is ReactActivityBase
        ) {
            return
        }

        Choreographer.getInstance().postFrameCallback(AbtFrameCallback())
        resumeArmed = false
    }

    override fun onApplicationDestroyed(app: ShopeeApplication, destroyed: Activity) {
        try {
            val abtInstance = ShopeeApplication.getInstance().userComponent.experimentManager().abtClient!!.repository
            // A failed toggle lookup counts as disabled, which still allows the fetch; a null
            // abtClient throws and the outer catch drops the whole step.
            val autoFetchEnable = try {
                FeatureToggle2.getToggleValue("abt_auto_periodical_fetch", false)
            } catch (e: Exception) {
                false
            }
            if (!autoFetchEnable && !fetchDone) {
                abtInstance.fetchExperiments()
                fetchDone = true
            }
        } catch (e: Exception) {

        }
    }
}
