/*
 * Runs one module update from a fetched manifest map, using the entry keyed by bizId; a missing
 * key does nothing.
 */
package com.dalveren.app.offline.update

import com.dalveren.app.offline.model.WebViewModule

class ManifestModuleTask(
    private val manager: UpdateManager,
    private val bizId: String,
    private val map: HashMap<String, WebViewModule>,
    private val sourceName: String,
    private val onDemand: Boolean,
) : () -> Unit {
    override fun invoke() {
        val appValue = map[bizId]
        appValue?.let { manager.updateModule(it, sourceName, onDemand) }
    }
}
