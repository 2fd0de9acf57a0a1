/*
 * Account fields the bridges wrap in ApiResult. Gson names them bff_meta, error and error_msg, and
 * each is nullable.
 */
package com.dalveren.addon.authtutid.json

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class AuthTutidAccountModel(
    @SerializedName(value = "bff_meta") val bffMeta: CookieData2?,
    @SerializedName(value = "error") val error: String?,
    @SerializedName(value = "error_msg") val errorMsg: String?
) : JsonModel()
