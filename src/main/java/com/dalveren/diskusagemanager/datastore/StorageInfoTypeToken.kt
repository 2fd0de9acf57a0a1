package com.dalveren.diskusagemanager.datastore

import com.google.gson.reflect.TypeToken
import com.dalveren.diskusagemanager.data.StorageInfo2

/**
 * Subclassing keeps the StorageInfo2 type argument at runtime for Gson deserialization.
 */
class StorageInfoTypeToken : TypeToken<StorageInfo2>()
