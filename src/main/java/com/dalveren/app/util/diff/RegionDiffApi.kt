package com.dalveren.app.util.diff

import android.app.Application
import androidx.appcompat.c
import com.renreren.common.kvstore.KvStorageFactory
import com.renreren.common.ui.BaseActivity
import com.renreren.common.util.LifecycleMonitorManager
import com.renreren.login.integration.api.LoginIntegrationApi
import com.dalveren.app.apm.api.ShopeeAppInfoProvider
import com.dalveren.app.noti.channeltype.ChannelTypeMapper
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.common.channel.StopConnectAction
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.locale.AppRegion
import com.ixbevo.merge_common.regiondiff.RegionDiffProvider
import com.ixbevo.merge_common.services.AuthFlowController
import com.ixbevo.merge_common.services.CountdownController
import com.ixbevo.merge_common.tcp.TcpTypeSet
import com.ixbevo.message_center.PushChannelProvider
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.notification.channel.ChannelProviderFactory
import com.ixbevo.sdk.common.storage.StorageHolder
import com.dalnezo.biz.spp.auth.SppAuthCore
import com.dalnezo.spp.ShopeePayService

/**
 * Holds region-specific setup and user lookups; initSdk hands the region to Logger2.region (the
 * region the push and chat channels log in with).
 */
class RegionDiffApi(val application: Application, val region: AppRegion) : RegionDiffProvider {
    /**
     * Created on first use, from initSdk or getLoginApi, not at construction.
     */
    @get:JvmName("loginApiLazy")
    private val loginApi by lazy { LoginIntegrationApi.instance }

    /**
     * Uses the application passed in here, not the constructor property with the same name.
     */
    fun initSdk(application: Application) {
        Logger2.region = region
        SdkHelper.application = application
        c.h = application

        KvStorageFactory.getInstance().createKvStoreManager(application, StorageHolder())
        LifecycleMonitorManager.Holder.INSTANCE.init()

        ServiceRouter.instance.registerClass(
            PushChannelProvider::class.java,
            ChannelProviderFactory
        )
        loginApi.init(application)
        ShopeeAppInfoProvider.baseActivities.add(BaseActivity::class.java)
    }

    /** The router that the region's services are registered with and looked up in. */
    fun serviceProvider(): ServiceRouter = ServiceRouter.instance

    fun isNotiChannelEnabled(): Boolean {
        return ChannelRegistry.matches(ChannelType.Noti)
    }

    /** Whether the Noti TCP channel is connected, under the name callers use. */
    fun isConnected(): Boolean = isNotiChannelEnabled()

    /** Whether the device has no usable network (Wi-Fi, cellular, ethernet or Bluetooth). */
    fun isOffline(): Boolean = !com.dalveren.libdeviceinfo.network.NetworkUtils2.isNetworkConnected(application)

    /**
     * If the mapper returns null for these types, the channel mappings stay unchanged.
     */
    fun updateNotiChannel(tcpTypes: TcpTypeSet) {
        ChannelTypeMapper.toChannelType(tcpTypes)?.let {
            ChannelRegistry.mapChannels(it, StopConnectAction)
        }
    }

    /** Disconnects the TCP channel of that type (the app went to the background). */
    fun disconnectTcp(type: com.ixbevo.merge_common.tcp.ShopeeTcpType) {
        ChannelTypeMapper.toChannelType(type)?.let {
            ChannelRegistry.mapChannels(it, StopConnectAction)
        }
    }

    fun getUserId(): Long {
        val accessToken = AuthCenter.instance.getAccessToken()
        // A token that is not a decimal Long, e.g. "abc", yields 0.
        var userId = try {
            accessToken.toLong()
        } catch (e: NumberFormatException) {
            0L
        }
        // Falls back to the registered service when the token value is not a number
        if (userId == 0L) {
            // If getService yields null, this cast throws instead of returning 0.
            userId = (ServiceRouter.instance.getService(CountdownController::class.java) as CountdownController).remainingTime
        }

        return userId
    }

    override fun isDifferentRegion(): Boolean {
        return GuestModeLoginUtil.isGuestModeSupported()
    }

    override fun isDefaultRegion(): Boolean {
        // The ShopeePay service object is set up before the token is read.
        ShopeePayService
        return AuthCenter.instance.getCachedToken() != null
    }

    /** Whether a user is logged in (a token is cached), under the name callers use. */
    fun isLoggedIn(): Boolean = isDefaultRegion()

    /**
     * Whether the user's session is ready (a token is cached): start-up skips the pre-login check
     * and the landing guide and uploads the unread-notification state only then.
     */
    val isReady: Boolean
        get() = isDefaultRegion()

    /** Whether this region lets a guest in without logging in, under the name callers use. */
    fun isGuestModeSupported(): Boolean = isDifferentRegion()

    fun getLoginApi(): LoginIntegrationApi {
        return loginApi
    }

    @get:JvmName("appInitHelperLazy")
    private val appInitHelper by lazy { AppInitHelper() }

    /** The helper that the home screen tells when it was created. */
    fun getAppInitHelper(): AppInitHelper = appInitHelper

    /** The ShopeePay service object, which holds the connect result's auth code. */
    fun shopeePaySystemService(): ShopeePayService = ShopeePayService

    /** The ShopeePay auth service, which start-up and the auto-login work through. */
    fun getAuthService(): SppAuthCore = ShopeePayService.getAuthService()

    /** The registered auth flow controller, which stops and resumes the authentication flow. */
    fun getAuth(): AuthFlowController = ServiceRouter.instance.getService(AuthFlowController::class.java)!!

    /** Logs the user out through the login module (safe mode's log-off recovery). */
    fun logout() {
        getLoginApi().logout()
    }

    /**
     * The current user's credentials changed elsewhere (notification 1244): the session token is
     * no longer valid, so the login module drops it and reports the logout (TOKEN_INVALID).
     */
    fun handleCredentialChange() {
        getLoginApi().clearToken()
    }

    /** Resets the login module's state, under the name callers use. */
    fun reset() {
        getLoginApi().reset()
    }

    /**
     * Safe mode reset the app's data and relaunched it (safe_mode_extra result_success): the login
     * module's state is reset to match.
     */
    fun onSafeModeRecovered() {
        reset()
    }

    /**
     * Where guest mode is on, a user can reach the home screen logged out, so requests that need a
     * user first check the login.
     */
    fun needLoginCheck(): Boolean = isGuestModeSupported()

    /** Whether links are checked for login before they open (needLoginCheck), as the redirector asks. */
    fun isEnabled(): Boolean = needLoginCheck()

    /** Deep links check the login under the same rule as [needLoginCheck]. */
    fun isDeeplinkLoginCheckEnabled(): Boolean = needLoginCheck()

    /** Whether a deferred deep link of a logged-out user opens the login screen (DdlHandler): when deep links are login-checked. */
    fun shouldPromptLogin(): Boolean = isDeeplinkLoginCheckEnabled()

    /** The login pages can be closed only where a guest may go on without logging in. */
    fun isBackEnabled(): Boolean = isGuestModeSupported()

    /**
     * Installs a new callback whose completion restarts the app at splash.
     */
    fun registerLoginCallback() {
        getLoginApi().setUserListener(UserCompleteCallback())
    }
}
