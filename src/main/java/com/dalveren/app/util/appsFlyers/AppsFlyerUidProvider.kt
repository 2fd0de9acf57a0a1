package com.dalveren.app.util.appsFlyers

/**
 * The AppsFlyer UID as a lazy value, the form the Java tracker holds it in; read once, from
 * AppsFlyerTracker.appsFlyerUidLazy.
 */
object AppsFlyerUidProvider {
    @JvmField
    val appsFlyerUidLazy: Lazy<String> = lazy { AppsFlyerTracker.appsFlyerUidLazy }
}
