/*
 * An OkHttp interceptor that lets each request run first and then decides from the outcome whether
 * to start the notification channel. It reads feature flags from the service router. When
 * biometrics are enabled, it stops there. Otherwise it needs a logged-in state and a successful
 * response, and then maps the Noti channel to a start-connect action. The response always passes
 * through unchanged.
 */
package com.ixbevo.notification.interceptor

import android.annotation.SuppressLint
import text.LogHelper
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.common.channel.StartConnectAction
import com.ixbevo.merge_common.services.FeatureFlags
import okhttp3.Interceptor
import okhttp3.Response

class NotificationInterceptor : Interceptor {
    @SuppressLint("LongLogTag")
    override fun intercept(chain: Interceptor.Chain): Response {
        // The call proceeds before any flag check, so the channel decision can depend on the HTTP
        // outcome.
        val response = chain.proceed(chain.request())

        val tag = "TcpActiveOkHttpInterceptor"
        val iAppConfig =
            ServiceRouter.instance.getService(FeatureFlags::class.java)
        if (iAppConfig == null) {
            LogHelper.logInfoTagged(tag, "intercept, iAppConfig is null")
        }

        if (iAppConfig != null && iAppConfig.isBiometricEnabled()) {
            return response
        }

        // For example, with OTP on and isLoggedIn false, even a 200 response starts nothing.
        val loggedIn = if (iAppConfig != null && iAppConfig.isOtpEnabled()) {
            iAppConfig.isLoggedIn()
        } else {
            // Nếu OTP không bật hoặc IAppConfig null thì coi như logged in luôn
            true
        }

        if (loggedIn && response.isSuccessful) {
            // The match check avoids remapping a channel that is already set up.
            if (!ChannelRegistry.matches(ChannelType.Noti)) {
                ChannelRegistry.mapChannels(ChannelType.Noti, StartConnectAction)
            }
        }

        return response
    }
}
