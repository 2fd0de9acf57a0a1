package com.ixtefen.reactpush.data

import com.google.gson.annotations.SerializedName

/**
 * The manifest shipped with the app (raw prepackage_manifest): the image zip pack URL for each
 * screen density name, such as "xhdpi".
 */
class PrepackageManifest {
    @SerializedName("images")
    var images: Map<String, String> = emptyMap()
}
