/*
 * Input model holding a single key, read by Gson from JSON field "key".
 */
package com.dalveren.addon.biometricauth.proto

import com.google.gson.annotations.SerializedName

data class BiometricCheckValueAvailableInput (
    @SerializedName("key")
    var key: String
)
