package com.dalveren.addon.datastore.impl

import com.dalveren.addon.datastore.DataStoreAddonV2
import com.dalveren.addon.datastore.DataStoreProvider

/**
 * Adds nothing of its own; all behaviour comes from DataStoreAddonV2.
 */
class DataStoreImplV2(provider: DataStoreProvider) : DataStoreAddonV2(provider)
