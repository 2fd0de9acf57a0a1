package com.dalveren.app.network.http.util

import com.dalveren.app.dre.packagemanager.DREFetchConfig
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixtefen.reactpush.PixelDensity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.libdeviceinfo.network.NetworkUtils2 as DeviceNetworkUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's HTTP helpers around its test environment (PFB) cookie and the CSRF cookie. The PFB
 * environment is the "_SPC_PFB" cookie of the app's cookie jar; TCP requests carry its value as
 * their shopee_baggage header, and internal builds send it as a cookie to the gateway.
 */
object NetworkUtils2 {

    /**
     * Whether the React Native requests carry the CSRF cookie (ReactCsrfInterceptor sends it as
     * their X-CSRFToken header); React Native turns it on when it reads its cookies, and
     * clearWebSession sets it back to false with the web session.
     */
    @JvmField
    val injectCsrfCookieFlag = AtomicBoolean(false)

    /** Turns the CSRF cookie of React Native's requests on or off (injectCsrfCookieFlag). */
    @JvmStatic
    fun prepareCookies(inject: Boolean) {
        injectCsrfCookieFlag.set(inject)
    }

    /** The baggage of TCP requests: the PFB cookie's value, "" outside a PFB environment. */
    @JvmStatic
    fun getShopeeBaggage(): String = DREFetchConfig.getPFBCookie()

    /** The name of the PFB environment cookie. */
    @JvmStatic
    fun getRNEnvironmentCookieName(): String = DREFetchConfig.PFB_COOKIE_NAME

    /** The PFB environment cookie's value, "" when none is set. */
    @JvmStatic
    fun d(): String = DREFetchConfig.getPFBCookie()

    /**
     * Refreshes the app's HTTP client after the signed-in account changed: its pooled connections
     * are dropped, so the next requests open new ones carrying the current cookies.
     */
    @JvmStatic
    fun refresh() {
        HttpClientUtil.refreshClient()
    }

    /**
     * Drops the gateway's token and its cached cookies (their clear listeners are told), so the
     * gateway's next request authenticates again.
     */
    @JvmStatic
    fun resetAuth() {
        AuthCenter.instance.clearToken()
    }

    /**
     * The signed-in user's info as the network helpers last got it: at the start (setUserInfo),
     * after a login (ackRequest) and when a login must first add a phone number (saveUserInfo).
     */
    @JvmStatic
    @Volatile
    var currentUserInfo: UserInfo? = null

    /** Takes the user's info that the app holds at the start. */
    @JvmStatic
    fun setUserInfo(info: UserInfo?) {
        currentUserInfo = info
    }

    /** Keeps the info of a user whose login waits on adding a phone number. */
    @JvmStatic
    fun saveUserInfo(info: UserInfo?) {
        currentUserInfo = info
    }

    /** Takes the new user's info once a login has been acknowledged. */
    @JvmStatic
    fun ackRequest(info: UserInfo?) {
        currentUserInfo = info
    }

    /** Tells the sync log (PixelDensity.cacheStore, a row of the PFB status screen) whether the device is online. */
    @JvmStatic
    fun checkNetworkStatus() {
        val connected = DeviceNetworkUtils.isNetworkConnected(ShopeeApplication.getInstance())
        PixelDensity.cacheStore.info(if (connected) "Network connected" else "No network connection")
    }
}
