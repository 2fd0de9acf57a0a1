/*
 * Resumes a deferred deep link by handing the stored scheme info to DispatchActivity.sendUriToRn
 * once authentication completes.
 */
package com.renreren.login.integration.dispatch

import com.renreren.support.service.scheme.BadgeNode
import com.ixbevo.merge_common.services.AuthFlowController

class DispatchCallback(
    val activity: DispatchActivity,
    val schemeInfo: BadgeNode,
) : AuthFlowController.AuthCallback {
    override fun onComplete() {
        DispatchActivity.sendUriToRn(schemeInfo)
    }
}
