package com.dalveren.react.sdk.bridge.protocol

/**
 * A cookie the JS side sets: the whole Set-Cookie text ("name=value; Path=/; ...").
 */
data class CookieData(val cookieString: String = "")
