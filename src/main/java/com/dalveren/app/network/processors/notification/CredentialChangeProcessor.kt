/*
 * Acts on a credential-change notification only when its user id equals the logged-in user's id,
 * tagging the reporting source and then calling the region-specific credential change handler.
 */
package com.dalveren.app.network.processors.notification

import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.arch.network.tcp.processor.TcpProcessor
import com.dalveren.protocol.action.Notification

class CredentialChangeProcessor : TcpProcessor.NotificationListener {
    override fun process(notification: Notification) {
        val currentUserId: Long? = LoginPrefs.getInstance().userId.get(0L) as Long?
        currentUserId?.let {
            if (currentUserId == notification.userid) {
                // Set before the handler call, so anything reported during it is attributed to
                // credential_change.
                FlowReporter.currentSource = "credential_change"
                RegionDiffApiHolder.api.handleCredentialChange()
            }
        }
    }
}
