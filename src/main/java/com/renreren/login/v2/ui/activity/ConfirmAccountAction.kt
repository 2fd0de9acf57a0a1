/*
 * Confirm handler for the same popup: it starts a reclaim login with the activity's login method,
 * then tracks the confirm button event.
 */
package com.renreren.login.v2.ui.activity

import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.login.common.model.fromMethodCode
import com.ixbevo.merge_common.services.EventTracker

class ConfirmAccountAction(val activity: THVNLinkShopeeActivity) :
    Function0<Unit> {
    override fun invoke() {
        // fromMethodCode must resolve the stored method code, since a null throws here before
        // anything is tracked.
        activity.viewModel.login(
            activity,
            fromMethodCode(activity.loginMethod)!!, true
        )
        val params = activity.buildAnalyticsParams()
        params.addProperty("button_name", "confirm")
        (ServiceRouter.getService<EventTracker>(EventTracker::class.java))!!.trackSession(
            params,
            "button",
            "popup",
            "shopee_pay_is_this_your_account"
        )
    }
}
