/*
 * Holds a list of ThresholdConfig entries, which defaults to an empty list.
 */
package com.dalveren.app.data.store.setting

data class DiskThresholdManagerConfig(
    val configs: List<ThresholdConfig> = emptyList()
)
