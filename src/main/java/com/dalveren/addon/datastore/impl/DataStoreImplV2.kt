package com.dalveren.addon.datastore.impl

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.addon.datastore.DataStoreProviderV2

/**
 * Adds nothing of its own; all behaviour comes from DataStoreProviderV2.
 */
class DataStoreImplV2(provider: DataStoreProvider2) : DataStoreProviderV2(provider)
