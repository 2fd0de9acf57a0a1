package com.dalveren.diskusagemanager.datastore

import com.google.gson.reflect.TypeToken
import com.dalveren.diskusagemanager.data.StorageInfo

/**
 * Subclassing keeps the StorageInfo type argument at runtime for Gson deserialization.
 */
class StorageInfoTypeToken : TypeToken<StorageInfo>()
