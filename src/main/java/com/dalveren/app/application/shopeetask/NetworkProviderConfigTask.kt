package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.NetworkConfig
import com.dalveren.app.application.NetworkInterceptorInstaller
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.MetricsHelperInterceptor
import com.dalveren.app.network.TokenInterceptor
import com.dalveren.app.network.captcha.CaptchaInterceptor
import com.dalveren.app.network.captcha.CaptchaInterceptorHelper

/**
 * Gives the application its network set-up (its stateHolder) before the component is built: an
 * interceptor installer over a new NetworkConfig, which the network client providers read.
 */
class NetworkProviderConfigTask(x: ShopeeApplication) : BaseConfigTask("ShopeeNetworkProviderConfigTask", false, x) {

    override fun execute(name: String) {
        val installer = NetworkInterceptorInstaller()
        installer.networkConfig = NetworkConfig()
        installer.captchaInterceptor = CaptchaInterceptor(CaptchaInterceptorHelper())
        installer.headerInterceptor = MetricsHelperInterceptor()
        installer.cronetInterceptor = TokenInterceptor()
        application.stateHolder = installer
    }
}
