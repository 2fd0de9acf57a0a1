package com.dalveren.app.data.store

import com.dalveren.app.util.datastore.DataStoreBase
import com.dalveren.core.datastore.DataStore2

/**
 * The user's app-status store, opened by MiscStoreProvider under the user-scoped "app_status" id.
 * Reads and writes go through DataStoreBase.
 */
class AppStatusStore(dataStore: DataStore2) : DataStoreBase(dataStore)
