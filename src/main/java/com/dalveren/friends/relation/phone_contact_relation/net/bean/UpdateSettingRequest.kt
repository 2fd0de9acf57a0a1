/*
 * Request envelope that nests the settings detail under the JSON key data.
 */
package com.dalveren.friends.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class UpdateSettingRequest(
    @SerializedName("data") val data: UpdateSettingDetail?
) : JsonModel()
