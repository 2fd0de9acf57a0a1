/*
 * Fetches the manifest for one package in on-demand mode, tagged ondemand.
 */
package com.dalveren.app.offline.update

class OnDemandUpdateTask(
    private val manager: UpdateManager,
    private val bizId: String,
) : () -> Unit {
    override fun invoke() {
        UpdateManager.fetchManifest(manager, bizId, "ondemand", onDemand = true)
    }
}
