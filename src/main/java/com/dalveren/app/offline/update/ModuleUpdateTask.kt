/*
 * Updates the given module directly, or, with none given, fetches the manifest with label as the
 * package key and source as the origin; onDemand is always false.
 */
package com.dalveren.app.offline.update

import com.dalveren.app.offline.model.WebViewModule

class ModuleUpdateTask(
    private val module: WebViewModule?,
    private val manager: UpdateManager,
    private val source: String,
    private val label: String,
) : () -> Unit {
    val onDemand: Boolean = false
    override fun invoke() {
        if (module != null) {
            manager.updateModule(module, source, onDemand)
        } else {
            UpdateManager.fetchManifest(manager, label, source, onDemand)
        }
    }
}
