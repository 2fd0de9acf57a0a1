package com.renreren.login.v2.ui.activity


/**
 * Calls [THVNLinkShopeeActivity.onLoginSuccess] once the observed flag is true.
 */
class LinkShopeeReadyCallback(
    val activity: THVNLinkShopeeActivity
) : Function1<Boolean?, Unit> {
    override fun invoke(ready: Boolean?) {
        // Null and false are ignored; only true triggers the login success.
        if (ready != true) return

        activity.onLoginSuccess()
    }
}
