/*
 * Gson-mapped set of five nullable strings for customising biometric UI text; Gson leaves any
 * field absent from the JSON null.
 */
package com.dalveren.app.biometricauth.model

import com.google.gson.annotations.SerializedName

data class UiCustomisationInput(
    @SerializedName("title")
    var title: String?,
    @SerializedName("contentMessage")
    var contentMessage: String?,
    @SerializedName("helpText")
    var helpText: String?,
    @SerializedName("cancelButton")
    var cancelButton: String?,
    @SerializedName("successMessage")
    var successMessage: String?
)
