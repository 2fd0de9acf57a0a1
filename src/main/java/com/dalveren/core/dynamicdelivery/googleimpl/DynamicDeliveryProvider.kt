/*
 * Supplies the split install manager and the activity hook for dynamic feature modules.
 * createSplitInstallManager reuses one shared component kept in o0.a and wraps the object obtained
 * from it in a GoogleSplitInstaller. getDynamicFeatureLauncher returns one lazily created
 * SplitCompatImpl.
 */
package com.dalveren.core.dynamicdelivery.googleimpl

import android.content.Context
import com.google.android.play.core.splitinstall.b0
import com.google.android.play.core.splitinstall.b_2
import com.google.android.play.core.splitinstall.h
import com.google.android.play.core.splitinstall.o0
import com.dalveren.core.dynamicdelivery.DynamicDeliveryComponent
import com.dalveren.core.dynamicdelivery.SplitActivityHook
import com.dalveren.core.dynamicdelivery.SplitInstallManager

/**
 * Class Component for DynamicFeature in google play services
 *
 */

class DynamicDeliveryProvider :
    DynamicDeliveryComponent {

    private val splitCompatLazy: Lazy<SplitCompatImpl> = lazy {
        SplitCompatImpl()
    }

    override fun createSplitInstallManager(context: Context): SplitInstallManager {
        // Shared install component, created once, preferably from the application context
        val component: b0 = synchronized(o0::class.java) {
            // Locking on o0's class means concurrent callers of this method create the component
            // at most once. Later calls reuse it whatever context they pass.
            if (o0.a == null) {
                val applicationContext = context.applicationContext
                o0.a = b0(h(applicationContext ?: context))
            }
            o0.a
        }
        val splitInstallHelper = component.a.zza() as b_2
        return GoogleSplitInstaller(splitInstallHelper)
    }

    override fun getDynamicFeatureLauncher(): SplitActivityHook {
        return splitCompatLazy.value
    }
}
