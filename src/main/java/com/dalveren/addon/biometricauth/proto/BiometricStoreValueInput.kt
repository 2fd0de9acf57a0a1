/*
 * Input for storing a string value under a key, with an authentication-required flag and optional
 * UI customisation, mapped by Gson.
 */
package com.dalveren.addon.biometricauth.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.app.biometricauth.model.UiCustomisationInput

data class BiometricStoreValueInput(
    @SerializedName("key")
    var key: String,
    @SerializedName("value")
    var value: String,
    @SerializedName("authRequired")
    var authRequired: Boolean,
    @SerializedName("uiCustomisation")
    var uiCustomisation: UiCustomisationInput?
)
