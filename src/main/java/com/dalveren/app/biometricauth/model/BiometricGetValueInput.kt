/*
 * Gson-mapped input holding the key to read plus an optional, nullable UiCustomisationInput.
 */
package com.dalveren.app.biometricauth.model

import com.google.gson.annotations.SerializedName

data class BiometricGetValueInput(
    @SerializedName("key")
    var key: String,
    @SerializedName("uiCustomisation")
    var uiCustomisation: UiCustomisationInput?
)
