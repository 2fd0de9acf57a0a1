/*
 * Clears the saved notification list by opening the "notification_list" store through the global
 * data store factory and writing null through NotificationStore.
 */
package com.dalveren.app.domain.interactor

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.NotificationStore
import com.dalveren.app.util.EventBusHelper
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig

class ClearNotificationInteractor(eventBusHelper: EventBusHelper) :
    AbstractInteractor(eventBusHelper) {
    override fun getTraceCategory(): String = "notification"

    override fun getInteractorName(): String = "ClearNotificationInteractor"

    override fun doWork() {
        val baseContext = ShopeeApplication.getInstance().coreContext
        val factory = DataStoreProvider.dataStoreFactory
                ?: throw Exception("need to initialize first")
        // The !! throws NullPointerException if the factory cannot create the store.
        val sp = factory.create(baseContext, InstanceConfig("notification_list", 1, null, null))!!
        val notificationStore = NotificationStore(sp)
        notificationStore.setNotificationList(null)
    }
}
