/*
 * Gson-bound settings for image manifest parsing. ParseManifestManager reads firstInitModule and
 * multiThreadParseImageManifest, treating a null flag as false.
 */
package com.dalveren.leego.dre.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ManifestOptConfig constructor(

    @SerializedName("delayParseImageManifest")
    var delayParseImageManifest: Boolean? = false,

    @SerializedName("enableManifestAotFile")
    var enableManifestAotFile: Boolean? = false,

    @SerializedName("firstInitModule")
    var firstInitModule: String? = null,

    @SerializedName("multiThreadParseImageManifest")
    var multiThreadParseImageManifest: Boolean? = false,
)
