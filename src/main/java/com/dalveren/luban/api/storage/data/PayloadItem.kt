package com.dalveren.luban.api.storage.data

/**
 * A -1 default marks a size or time field as unset.
 */
data class PayloadItem(
    var isFolder: Boolean = false,
    var path: String = "",
    var fileSize: Long = -1L,
    var diskSize: Long = -1L,
    var lastModifyInternal: Long = -1L,
    var pageId: String = "",
) {
    // not part of equals/hashCode/toString and not serialized
    @Transient
    var level: Int = -1
}
