/*
 * Holds lazy asset loading settings that Gson binds from the serialized keys, with every field
 * nullable and given a default.
 */
package com.dalveren.leego.dre.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson can use it, which
 * keeps these defaults for absent keys, while an explicit JSON null still gives null.
 */
@Keep
class LazyLoadAssetConfig constructor(

    @SerializedName("lazyLoadEnable")
    var lazyLoadEnable: Boolean? = false,

    @SerializedName("maxParseThreadCount")
    var maxParseThreadCount: Int? = 2,

    @SerializedName("blackList")
    var blackList: ArrayList<String>? = null,

    @SerializedName("loadPriorityList")
    var loadPriorityList: ArrayList<String>? = null,

    @SerializedName("onlyLoadPriorityList")
    var onlyLoadPriorityList: Boolean? = false,

    @SerializedName("enableIdleTrigger")
    var enableIdleTrigger: Boolean? = false,

    @SerializedName("resumeDelayMs")
    var resumeDelayMs: Long? = 10000,

    @SerializedName("launchDelayRunMs")
    var launchDelayRunMs: Long? = 0,

    @SerializedName("lazyAfterTrigger")
    var lazyAfterTrigger: Boolean? = false,

    @SerializedName("delayDREConfig")
    var delayDREConfig: String? = null,
)
