/*
 * A Provider whose caseIndex picks what get returns. Index 0 builds a new ActionIdListStore over a
 * data store instance named from "parent_action_id_list", and any other index returns UiEventBus.
 * Nothing is cached, so case 0 builds a fresh store on every call.
 */
package com.dalveren.app.appuser

import androidx.appcompat.e
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.ActionIdListStore
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class ActionIdListStoreProvider<T>(
    private val source: Any,
    private val caseIndex: Int
) : Provider<T> {

    /**
     * The cast is unchecked, so a wrong T only shows up later as a ClassCastException where the
     * caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        return when (caseIndex) {
            0 -> with(source as AppUserModule) {
                val baseContext = ShopeeApplication.getInstance().coreContext
                val storeName = AppUserModule.buildStoreName("parent_action_id_list")
                // DataStoreProvider's factory must be set before get is called; otherwise a plain
                // Exception is thrown and no store is built.
                val storeFactory = DataStoreProvider.dataStoreFactory
                    ?: throw Exception("need to initialize first")
                // A null store from create fails here with NullPointerException.
                ActionIdListStore(
                    storeFactory.create(
                        baseContext,
                        InstanceConfig(storeName, 1, null, null)
                    )!!
                )
            }
            else -> with(source as e) {
                // source is only cast; every call returns the one UiEventBus.
                UiEventBus
            }
        }
    }
}
