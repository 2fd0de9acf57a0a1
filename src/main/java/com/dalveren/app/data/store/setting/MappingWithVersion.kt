/*
 * Bundles a mapping list with start and end versions and two boolean flags.
 */
package com.dalveren.app.data.store.setting

import com.dalveren.diskusagemanager.data.Mapping

data class MappingWithVersion(
    val mappings : List<Mapping>,
    val startVersion: Long,
    val endVersion: Long,
    val enabled: Boolean,
    val forEarlyCleanup: Boolean
)
