package com.ixbevo.login.common.remote

import com.renreren.login.v2.ui.activity.ShopeeOAuthCallback
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse

class AppLoginOAuthCallback(callback: ShopeeOAuthCallback?) : LoginRemote.TaggedCallback<AppLoginResponse>("appLoginByShopeeOAuth", callback) {
    override fun onSuccess(response: AppLoginResponse) {
        // Saves tokens and tracks success before forwarding, even when no OAuth callback is given.
        LoginRemote.saveTokens(response)
        LoginRemote.reportLoginSuccess(response)
        super.onSuccess(response)
    }
}
