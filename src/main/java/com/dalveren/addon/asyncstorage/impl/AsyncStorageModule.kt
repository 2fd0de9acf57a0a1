/*
 * Builds the async storage package on a data store for the given context.
 */
package com.dalveren.addon.asyncstorage.impl

import com.dalveren.addon.asyncstorage.AsyncStoragePackage
import com.dalveren.core.context.BaseContext

class AsyncStorageModule(baseContext: BaseContext) :
    AsyncStoragePackage(DataStoreAsyncStorage(baseContext))
