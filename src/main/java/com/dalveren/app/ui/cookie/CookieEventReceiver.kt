/*
 * Bridges the network event bus to CookieDialogManager. After register, each
 * COOKIE_PREFS_GET_COMPLETED event that carries preferences data can open the consent sheet and
 * then applies the returned preferences. unregister must receive the same listener instance that
 * register did, and the single prefsListener field provides that.
 */
package com.dalveren.app.ui.cookie

import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse

class CookieEventReceiver(val dialogManager: CookieDialogManager) : IEventHandler {

    val prefsListener = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            val response = event.data as PreferencesResponse.PreferencesData?
            runCatching {
                // A null payload is ignored, and exceptions from showing the sheet or applying
                // settings are swallowed by runCatching.
                if (response != null) {
                    // needConsent may be null, which is treated as false.
                    if (response.needConsent == true) {
                        CookieDialogManager.showCookieDialog()
                    }
                    ShopeeApplication.getInstance()
                    // Applied whether or not consent is needed, so stored choices take effect even
                    // when no sheet is shown.
                    CookieDialogManager.applyCookieSettings(response.preferences)
                }
            }
        }
    }

    override fun register() {
        EventBus.register("COOKIE_PREFS_GET_COMPLETED", prefsListener, EventBus.BusType.NETWORK_BUS)
    }

    override fun unregister() {
        EventBus.unregister("COOKIE_PREFS_GET_COMPLETED", prefsListener, EventBus.BusType.NETWORK_BUS)
    }
}
