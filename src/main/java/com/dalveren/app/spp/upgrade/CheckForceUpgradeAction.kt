/*
 * Exposes the manager's checkForceUpgrade as a plain () -> Unit function object.
 */
package com.dalveren.app.spp.upgrade

internal class CheckForceUpgradeAction(private val manager: AppForceUpgradeManager) : () -> Unit {
    override fun invoke() {
        manager.checkForceUpgrade()
    }
}
