package com.dalveren.addon.datastore.impl

import com.dalveren.addon.datastore.DataStoreAddon
import com.dalveren.addon.datastore.DataStoreProvider

/**
 * Adds nothing of its own; all behaviour comes from DataStoreAddon.
 */
class DataStoreImpl(provider: DataStoreProvider) : DataStoreAddon(provider)
