/*
 * Version requirement mapped from the @SerializedName JSON key; it is null if the key is absent.
 */
package com.dalveren.app.offline.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Requirements(
    @SerializedName("Shopee") val shopeeVersion: Version?
)
