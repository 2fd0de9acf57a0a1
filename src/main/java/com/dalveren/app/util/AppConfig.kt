package com.dalveren.app.util

import com.ixtefen.andriod.appkit.eventbus.AppEventBus

/**
 * The fixed settings of this build of the app (region VN): its country code, the languages it
 * offers, the partner marketplace app it can hand a login to, and the web domains it serves.
 */
object AppConfig {

    /** Country code of the region, as used in the app's host names (shopeepay.<countryCode>). */
    @JvmField
    val countryCode: String = "vn"

    /** Languages the app offers, the region's own language first. */
    @JvmField
    val supportedLanguages: List<String> = listOf("vi", "en")

    /** Package of the partner marketplace app of the region (see DeepLinkUtils' trusted packages). */
    @JvmField
    val shopeePackageName: String = "com.dalveren.vn"

    @JvmField
    val appDomain: String = shopeePackageName

    /** Web domains whose cookies the app sets (e.g. the language and captcha cookies). */
    @JvmField
    val domainList: List<String> = listOf("market.example", "store.example")

    /** The user profile fields the app asks the marketplace to share when the user connects it (the scopes). */
    object UserProfileKeys {
        @JvmField
        val keys: List<String> = listOf("user_id", "username", "phone", "email")
    }

    /**
     * Seconds the app may stay in the background before it ends its own process (AppDismissListener);
     * this build sets none, and 0 turns the self-kill off.
     */
    fun selfKillInterval(): Long = 0L

    /** The app's event bus, whose events (such as phoneValidationResult) this build posts. */
    fun getEvents(): AppEventBus = EventBusHelper.getBus()
}
