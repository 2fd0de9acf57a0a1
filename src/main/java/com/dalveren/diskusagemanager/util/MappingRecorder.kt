/*
 * Keeps each feature's files in memory, appending on repeat calls, and forwards every batch to the
 * FileRecordStore.
 */
package com.dalveren.diskusagemanager.util

import com.dalveren.diskusagemanager.datastore.FileRecordStore

class MappingRecorder(
    private val mappingStore: FileRecordStore
) {
    private val mappings = HashMap<String, List<String>>()
    fun addMappings(featureName: String, files: List<String>) {
        if (this.mappings[featureName] == null) this.mappings[featureName] = files
        else this.mappings[featureName] = this.mappings[featureName]!! + files
        this.mappingStore.addMappings(featureName, files)
    }
}
