/*
 * Refreshes the whole manifest with periodic as the source label.
 */
package com.dalveren.app.offline.update

class PeriodicPollTask(
    private val manager: UpdateManager,
) : () -> Unit {
    override fun invoke() {
        // 定时轮询触发 manifest 刷新
        manager.refreshManifest("periodic")
    }
}
