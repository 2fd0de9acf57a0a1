package com.dalveren.diskusagemanager.datastore

import com.dalveren.diskusagemanager.data.Mapping

/**
 * Which directories each feature registered for cleanup, kept in memory for the metrics report.
 * Directories added again for a feature are kept once, in the order first given.
 */
class FileRecordStore {
    private val mappings = LinkedHashMap<String, LinkedHashSet<String>>()

    @Synchronized
    fun addMappings(featureName: String, files: List<String>) {
        mappings.getOrPut(featureName) { LinkedHashSet() }.addAll(files)
    }

    @Synchronized
    fun getMappingsForMetrics(): List<Mapping> =
        mappings.map { (featureName, directories) -> Mapping(featureName, ArrayList(directories)) }
}
