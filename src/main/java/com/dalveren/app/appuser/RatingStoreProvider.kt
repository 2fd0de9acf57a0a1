/*
 * An untyped Provider whose caseIndex picks the result of get. Index 0 opens a data store instance
 * named from the rating key and wraps it in a new RatingStore. Any other index wraps the
 * StoreRecord from the source provider in a GalleryAlbumDataSource.
 */
package com.dalveren.app.appuser

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.RatingStore
import com.dalveren.chat.sdk.data.repository.GalleryAlbumDataSource
import com.dalveren.chat.sdk.data.store.StoreRecord
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import javax.inject.Provider

class RatingStoreProvider(
    private val source: Any,
    private val caseIndex: Int
) : Provider<Any> {

    override fun get(): Any {
        return when (caseIndex) {
            0 -> with(source as AppUserModule) {
                val baseContext = ShopeeApplication.getInstance().coreContext
                val storeName = AppUserModule.buildStoreName("rating_shopee")
                // Until DataStoreProvider's factory is set, this fails with a plain Exception.
                val storeFactory = DataStoreProvider.dataStoreFactory
                    ?: throw Exception("need to initialize first")
                // A null store from create fails here with NullPointerException.
                RatingStore(
                    storeFactory.create(
                        baseContext,
                        InstanceConfig(storeName, 1, null, null)
                    )!!
                )
            }
            else -> with(source as Provider<*>) {
                // Inside with, get resolves to the source provider's get rather than this class's
                // own get, so it does not recurse.
                GalleryAlbumDataSource(get() as StoreRecord)
            }
        }
    }
}
