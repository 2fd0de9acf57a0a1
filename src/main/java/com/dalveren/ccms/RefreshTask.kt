/*
 * Runnable that runs one legacy refresh with the given force flag and logs any exception; it does
 * nothing when no legacy refresher exists.
 */
package com.dalveren.ccms

import com.dalveren.ccms.util.CcmsLog

internal class RefreshTask(
    private val owner: CcmsManager,
    private val force: Boolean
) : Runnable {
    override fun run() {
        try {
            owner.legacyRefresher?.refreshConfig(ListenerNotifier(owner), force)
        } catch (e: Exception) {
            CcmsLog.error("internal", e)
        }
    }
}
