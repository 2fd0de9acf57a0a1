package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * Reads the user's feature toggles from their MMKV file off the main thread once the user
 * component is built, so the first toggle lookup does not have to load them.
 */
class PreloadFeatureToggleTask(application: ShopeeApplication) : BaseConfigTask("ShopeePreloadFeatureToggleTaskV2", false, application) {
    override fun execute(name: String) {
        app.userComponent.featureToggleManager().loadToggles()
    }
}
