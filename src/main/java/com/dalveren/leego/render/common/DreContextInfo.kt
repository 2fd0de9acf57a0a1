package com.dalveren.leego.render.common

/**
 * What a rendering context knows of its page: the bundle (module, version), the session that
 * opened it and the scale that dp values are drawn at (null: the display density).
 */
class DreContextInfo {
    var moduleName: String? = null
    var version: String? = null
    var versionCode: Int = 0
    var sessionId: String? = null
    var scale: Float? = null

    override fun toString(): String =
        "DreContextInfo(moduleName=$moduleName, version=$version($versionCode), sessionId=$sessionId, scale=$scale)"
}
