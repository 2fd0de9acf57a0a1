/*
 * Carries the single Gson-mapped key field for a biometric delete-value request.
 */
package com.dalveren.app.biometricauth.model

import com.google.gson.annotations.SerializedName

data class BiometricDeleteValueAvailableInput(
    @SerializedName("key")
    var key: String
)
