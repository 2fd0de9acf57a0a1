package com.dalveren.leego.render.common.keys

import java.util.concurrent.ConcurrentHashMap

/**
 * Names of template keys by property id. A template stores each key as the hash of its name
 * (String.hashCode, as "id" is 3355), so a binding read from a template gives back only the hash;
 * the name is found among the names registered here (the template event names from the start).
 * A key that is already a name is its own name.
 */
object GXKeyManager {

    private val names: MutableMap<Int, String> = ConcurrentHashMap()

    init {
        listOf(
            "tap", "longpress", "pan", "onTouchStart", "onTouchEnd", "onFocus", "onSubmitEditing",
            "onBlur", "onChange", "richTextClick", "onHide", "onShow", "onError", "onFinish",
            "onPlay", "onViewableChanged", "onUserAction", "onBuffering", "onBufferEnd",
            "onDidUpdate", "onProgress", "onMuteButtonChange", "onImageLoaded", "onMount",
            "onBoundChange", "onStop", "onEnd", "onPlayEvent", "onStateChange",
            "onPlayStateChange", "onStateChanged"
        ).forEach { register(it) }
    }

    @JvmStatic
    fun register(name: String) {
        names[name.hashCode()] = name
    }

    /**
     * The name of the key, or null when it is a property id no registered name hashes to.
     */
    @JvmStatic
    fun getGXName(key: Any?): String? {
        return when (key) {
            is String -> key
            is Int -> names[key]
            else -> null
        }
    }
}
