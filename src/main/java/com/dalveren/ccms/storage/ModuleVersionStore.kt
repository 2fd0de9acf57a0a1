/*
 * Keeps module version records in encrypted key-value storage, one JSON string per module id key.
 * Reading parses every stored entry back into a map, and writing serializes each map entry under
 * its id.
 */
package com.dalveren.ccms.storage

internal class ModuleVersionStore(
    kvStorageFactory: KvStorageFactory
) {
    val versionStorage = kvStorageFactory.createEncryptedStorage("versions_", true)
    val notCompleteNodesStorage =
        kvStorageFactory.createEncryptedStorage("not_complete_nodes", true)
    val configStorage = kvStorageFactory.createEncryptedStorage("configs", true)

    internal fun readLocalVersions(): LinkedHashMap<Long, ModuleRecord> {
        val moduleRecords = LinkedHashMap<Long, ModuleRecord>()
        // Keys must be numeric, since toLong throws on any other key. Entries with no text, or
        // whose JSON the factory turns into null, are skipped, and the map keeps allKeys' order.
        versionStorage.allKeys()?.takeIf { it.isNotEmpty() }?.forEach { moduleId ->
            versionStorage.getText(moduleId)?.let { localModuleJson ->
                ModuleRecord.Factory.fromJson(localModuleJson)
                    ?.let {
                        moduleRecords[moduleId.toLong()] = it
                    }
            }
        }
        return moduleRecords
    }

    internal fun writeLocalVersions(
        localVersionMap: LinkedHashMap<Long, ModuleRecord>
    ) {
        // Nothing here removes stored keys that are absent from the map.
        localVersionMap.forEach { (moduleId, value) ->
            versionStorage.writeString(moduleId.toString(), value.toJson())
        }
    }
}
