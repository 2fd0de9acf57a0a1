/*
 * Response data holding a nullable isSupported flag, which Gson reads from the key isSupported.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class SPPIsSupportedRegionResponseData(

    @SerializedName("isSupported")
    public val isSupported: Boolean?

) : JsonModel() {

}
