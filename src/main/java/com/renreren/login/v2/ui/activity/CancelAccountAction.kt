/*
 * Cancel handler for the account confirmation popup: it adds button_name cancel to the activity's
 * analytics parameters and tracks a button session event, force-unwrapping the EventTracker
 * service.
 */
package com.renreren.login.v2.ui.activity

import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.EventTracker

class CancelAccountAction(val activity: THVNLinkShopeeActivity) :
    Function0<Unit> {
    override fun invoke() {
        val params = activity.buildAnalyticsParams()
        params.addProperty("button_name", "cancel")
        (ServiceRouter.getService<EventTracker>(EventTracker::class.java))!!.trackSession(
            params,
            "button",
            "popup",
            "shopee_pay_is_this_your_account"
        )
    }
}
