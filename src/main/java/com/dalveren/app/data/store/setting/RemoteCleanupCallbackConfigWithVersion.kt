/*
 * Holds a list of versioned mappings; DEFAULT, static to Java via JvmField, holds none.
 */
package com.dalveren.app.data.store.setting

data class RemoteCleanupCallbackConfigWithVersion(
    val mappingsWithVersion: List<MappingWithVersion>,
) {
    companion object {
        @JvmField
        val DEFAULT = RemoteCleanupCallbackConfigWithVersion(emptyList())
    }
}
