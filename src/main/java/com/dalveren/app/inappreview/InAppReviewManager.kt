/*
 * Tracks in-app review state for the running process: a lazily built persistent store of last
 * trigger times per review type, a lazily read remote config, an in-memory count of triggers, and
 * a feature switch read fresh on each access. recordTrigger writes the current time into the slot
 * for the given type and bumps the count. The eligibility checks in the addon read these values
 * back to decide whether a review may be shown.
 */
package com.dalveren.app.inappreview

import com.dalveren.addon.inappreview.proto.InAppReviewType
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig

object InAppReviewManager {
    val storeLazy = lazy { StoreInitializer() }
    val configLazy = lazy { ConfigInitializer() }
    val sessionCount: Int
        get() = sessionCountField

    /**
     * A plain field on the object that is never persisted, so the count starts at zero in every
     * process.
     */
    private var sessionCountField: Int = 0

    /**
     * Looked up on every access rather than cached, passing true as the fallback value.
     */
    val isFeatureEnabled: Boolean
        get() =
            ShopeeApplication.getInstance()
                .userComponent
                .ccmsConfigManager()
                .getBooleanConfig("spp_platform-android", "in_app_review", true)

    @JvmStatic
    fun recordTrigger(type: InAppReviewType) {
        val store = storeLazy.value
        val currentTime = System.currentTimeMillis()
        when (type) {
            InAppReviewType.RN_POPUP -> store.rnPopupTriggerStore.longPref.setValue(currentTime)
            InAppReviewType.INSERTED_COMPONENT -> store.insertedComponentTriggerStore.longPref.setValue(currentTime)
            InAppReviewType.NATIVE_GOOGLE_PLAY_API -> store.nativeGooglePlayTriggerStore.longPref.setValue(currentTime)
            else -> {}
        }
        // Incremented for every type, including types that have no store slot.
        sessionCountField++
    }

    private object StoreInitializer {
        operator fun invoke(): InAppReviewStore {
            val context = ShopeeApplication.getInstance().coreContext
            // Throws when the factory is not set yet; Kotlin's lazy stays uninitialized after an
            // exception, so the next storeLazy access runs this again.
            val dataStore = (DataStoreProvider.dataStoreFactory ?: throw kotlin.Exception("need to initialize first"))
                .create(context, InstanceConfig("shopee_in_app_review_store", 1, null, null))!!
            return InAppReviewStore(dataStore)
        }
    }

    private object ConfigInitializer {
        operator fun invoke(): InAppReviewConfig {
            val config = ShopeeApplication.getInstance()
                .userComponent
                .ccmsConfigManager()
                .getPlatformConfig(
                    "inAppReviewConfig", InAppReviewConfig::class.java, null
                ) as? InAppReviewConfig
            // A missing or mistyped platform config falls back to a default-constructed
            // InAppReviewConfig, and configLazy keeps the result for the life of the process.
            return config ?: InAppReviewConfig()
        }
    }
}
