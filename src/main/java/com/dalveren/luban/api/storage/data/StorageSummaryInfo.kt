/*
 * Groups device and app disk size totals with a list of per-path PayloadItem entries; every field
 * defaults to zero or empty.
 */
package com.dalveren.luban.api.storage.data

data class StorageSummaryInfo(
    var totalDiskSize: Long = 0L,
    var availableDiskSize: Long = 0L,
    var appUsedDiskSize: Long = 0L,
    var appInternalSize: Long = 0L,
    var appExternalSize: Long = 0L,
    var appInstalledSize: Long = 0L,
    var fileList: List<PayloadItem> = emptyList(),
)
