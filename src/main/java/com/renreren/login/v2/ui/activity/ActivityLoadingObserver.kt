/*
 * Turns a Boolean loading flag into calls on THVNLinkShopeeActivity: true shows its loading
 * indicator and false hides it.
 */
package com.renreren.login.v2.ui.activity

internal class ActivityLoadingObserver(private val activity: THVNLinkShopeeActivity) :
    (Boolean) -> Unit {

    override fun invoke(showLoading: Boolean) {
        when (showLoading) {
            true -> activity.showLoading()
            false -> activity.hideLoading()
        }
    }
}
