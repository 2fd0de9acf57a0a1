package com.dalveren.app.react.modules.app.dynamicfeatures

import androidx.appcompat.SplitInstallProvider
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.dynamicdelivery.SplitInstallManager

/**
 * Makes the split install manager from the component in SplitInstallProvider, with the
 * application context. The component must be set first.
 */
object DynamicDeliveryProviderFactory {
    fun provide(): SplitInstallManager {
        val component = SplitInstallProvider.provider
            ?: throw IllegalStateException("No dynamic delivery provider set")
        return component.createSplitInstallManager(ShopeeApplication.getInstance())
    }
}
