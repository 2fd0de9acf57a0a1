package com.dalveren.core.filestorage.data

/**
 * Where the file storage keeps its files: the app's internal files directory, the shared external
 * storage root (legacy layout), or the app's own external files directory (scoped storage).
 */
enum class StorageLocation {
    INTERNAL,
    EXTERNAL_LEGACY,
    EXTERNAL_SCOPED,
}
