package com.dalveren.addon.datastore.impl

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.addon.datastore.DataStoreProvider

/**
 * Adds nothing of its own; all behaviour comes from DataStoreProvider.
 */
class DataStoreImpl(provider: DataStoreProvider2) : DataStoreProvider(provider)
