/*
 * One module entry; the JSON keys "md5" and "moduleName" fill mdd5 and bizId, and every field may
 * be null.
 */
package com.dalveren.app.offline.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WebViewModule(
    @SerializedName("md5") val mdd5: String?,
    @SerializedName("moduleName") val bizId: String?,
    val url: String?,
    val version: String?,
)
