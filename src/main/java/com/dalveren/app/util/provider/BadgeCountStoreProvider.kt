/*
 * Supplies a BadgeDataStore through SimpleLazyProvider. The factory object below builds the store
 * from the application's core context and an instance name specific to the current user.
 */
package com.dalveren.app.util.provider

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.BadgeDataStore
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig

object BadgeCountStoreProvider : SimpleLazyProvider<BadgeDataStore>(BadgeCountStoreFactory) {
    object BadgeCountStoreFactory : (Unit) -> BadgeDataStore {
        override fun invoke(p1: Unit): BadgeDataStore {
            val context = ShopeeApplication.getInstance().coreContext
            // The instance name ends with the current SppAuthManager2.userId, so each user gets a
            // separate store.
            val instanceName = "oppo_badge_count_store_${SppAuthManager2.userId}"
            // DataStoreProvider.dataStoreFactory must be set before the first invoke; otherwise
            // this throws an Exception.
            val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
            return BadgeDataStore(
                factory.create(
                    context,
                    InstanceConfig(instanceName, 1, null, null)
                )!!
            )
        }

    }
}
