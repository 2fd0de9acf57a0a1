/*
 * The controller constructor builds what push notifications rely on: the system
 * NotificationManager, a NotificationStore backed by the "notification_list" data store, empty
 * thread-safe lists and a map, and the default notification channels. DataStoreProvider must be
 * set up before any controller is built. Channel creation runs last because it needs the manager
 * fetched earlier.
 */
package com.dalveren.app.pushnotification

import android.app.NotificationManager
import android.content.Context
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.NotificationStore
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PushNotificationController(app: ShopeeApplication) {

    private val state: PushNotificationControllerState

    val notificationManager: NotificationManager
    var notificationStore: NotificationStore
    val listeners: CopyOnWriteArrayList<Any>
    private val chatDuplicateCache: CopyOnWriteArrayList<Any>
    private val callbackMap: ConcurrentHashMap<Any, Any>
    private val chatDuplicateCache2: CopyOnWriteArrayList<Any>


    init {
        state = PushNotificationControllerState()
        listeners = CopyOnWriteArrayList()
        notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val coreContext = ShopeeApplication.get().coreContext
        // A null factory makes construction throw, so the provider's initialization has to come
        // first.
        val dataStoreFactory = DataStoreProvider.dataStoreFactory
            ?: throw Exception("need to initialize first")
        // The !! turns a null from create into a NullPointerException, so the controller never
        // exists without a store.
        notificationStore = NotificationStore(
            dataStoreFactory.create(
                coreContext,
                InstanceConfig("notification_list", 1, null, null)
            )!!
        )

        chatDuplicateCache = CopyOnWriteArrayList()
        chatDuplicateCache2 = CopyOnWriteArrayList()
        callbackMap = ConcurrentHashMap()
        ShopeeNotificationChannels.createDefaultChannels(app, notificationManager)
    }

    class PushNotificationControllerState

}
