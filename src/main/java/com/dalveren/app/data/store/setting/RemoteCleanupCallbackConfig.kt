/*
 * Wraps a list of mappings with no version range or flags.
 */
package com.dalveren.app.data.store.setting

import com.dalveren.diskusagemanager.data.Mapping

data class RemoteCleanupCallbackConfig(
    val mappings : List<Mapping>
)
