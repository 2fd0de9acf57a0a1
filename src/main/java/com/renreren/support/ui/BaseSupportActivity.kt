/*
 * Updates the activity's resources through the ResourceLocalizer service, when one is registered,
 * before the base onCreate runs, so that setup in super sees the updated resources.
 */
package com.renreren.support.ui

import android.os.Bundle
import com.renreren.common.ui.BaseActivity
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.ResourceLocalizer

abstract class BaseSupportActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ServiceRouter.instance.getService(ResourceLocalizer::class.java)
            ?.updateResources(resources)
        super.onCreate(savedInstanceState)
    }
}
