/*
 * Describes one scanned file or folder: its sizes, modification time and path.
 */
package com.dalveren.diskusagemanager.data

data class FileItem(
    val diskSize: Long,
    val fileSize: Long,
    val isFolder: Boolean,
    val lastModifiedTime: Long,
    val path: String
)
