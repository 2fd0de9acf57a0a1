/*
 * Opens a named DataStore bound to the shared base context from FriendInitializer.
 */
package com.dalveren.friends.util

import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bizcommon.datastore.DataStore

fun dataStore(name: String): DataStore {
    return DataStore.getInstance(FriendInitializer.baseContext, name)
}
