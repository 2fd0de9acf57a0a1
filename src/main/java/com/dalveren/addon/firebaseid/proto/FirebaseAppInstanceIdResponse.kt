/*
 * Carries the app instance ID, which Gson writes under the JSON key appInstanceID.
 */
package com.dalveren.addon.firebaseid.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class FirebaseAppInstanceIdResponse (
    @SerializedName("appInstanceID")
    private val appInstanceId: String
) : JsonModel()
