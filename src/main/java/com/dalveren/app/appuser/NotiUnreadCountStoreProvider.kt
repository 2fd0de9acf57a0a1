/*
 * A Provider whose caseIndex picks the result of get. Index 0 opens a data store instance named
 * from "noti_remote_unread_count_store" and wraps it in a new RemoteNotiUnreadCountStore, and any
 * other index returns a new TabViewDataFactory. Nothing is cached, so every get builds afresh.
 */
package com.dalveren.app.appuser

import androidx.constraintlayout.widget.i
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.noti.RemoteNotiUnreadCountStore
import com.dalveren.app.ui.home.tabcontroller.TabViewDataFactory
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class NotiUnreadCountStoreProvider<T>(
    private val source: Any,
    private val caseIndex: Int
) : Provider<T> {

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        return when (caseIndex) {
            0 -> with(source as AppUserModule) {
                val baseContext = ShopeeApplication.getInstance().coreContext
                val storeName = AppUserModule.buildStoreName("noti_remote_unread_count_store")
                // DataStoreProvider's factory must be set first, or get throws a plain Exception
                // before any store is created.
                val storeFactory = DataStoreProvider.dataStoreFactory
                    ?: throw Exception("need to initialize first")
                // A null store from create fails here with NullPointerException.
                RemoteNotiUnreadCountStore(
                    storeFactory.create(
                        baseContext,
                        InstanceConfig(storeName, 1, null, null)
                    )!!
                )
            }
            else -> with(source as i) {
                // In this branch, casting source is its only use.
                TabViewDataFactory()
            }
        }
    }
}
