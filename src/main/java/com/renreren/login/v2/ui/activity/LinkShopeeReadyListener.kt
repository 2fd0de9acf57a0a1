/*
 * Calls the activity's onLoginSuccess only when the received flag is true.
 */
package com.renreren.login.v2.ui.activity

import kotlin.jvm.functions.Function1

class LinkShopeeReadyListener(
    val activity: THVNLinkShopeeActivity
) : Function1<Boolean?, Unit> {
    override fun invoke(ready: Boolean?) {
        if (ready != true) return

        activity.onLoginSuccess()
    }
}
