/*
 * Builds the V2 async storage package on a V2 data store for the given context.
 */
package com.dalveren.addon.asyncstorage.impl

import com.dalveren.addon.asyncstorage.AsyncStoragePackageV2
import com.dalveren.core.context.BaseContext

class AsyncStorageModuleV2(baseContext: BaseContext) :
    AsyncStoragePackageV2(DataStoreAsyncStorageV2(baseContext))
