/*
 * Acts as a Boolean callback: on true it calls the activity's view model onLinkSuccess with the
 * activity itself, and on false it does nothing.
 */
package com.renreren.login.v2.ui.activity

class LinkShopeeSuccessHandler(val activity: THVNLinkShopeeActivity):(Boolean)->Unit {

    override fun invoke(success: Boolean){
        if (success) {
            activity.run {
                viewModel.onLinkSuccess(this)
            }
        }
    }
}
