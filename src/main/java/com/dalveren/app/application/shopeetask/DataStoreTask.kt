package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.StorageUtil
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.mmkvimpl.MmkvDataStoreFactory
import com.tencent.mmkv.MMKV

/**
 * Opens the key-value storage of the main process: MMKV under the app's storage type, then the
 * data store factory every store of the app is created from. It runs before the components are
 * built, as the secondary processes do it in onCreate.
 */
class DataStoreTask(application: ShopeeApplication) : BaseConfigTask("ShopeeDataStoreTask", false, application) {
    override fun execute(name: String) {
        StorageUtil.initStorageType(app)
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(app)
        }
        DataStoreProvider.setDataStoreFactory(MmkvDataStoreFactory(app))
    }
}
