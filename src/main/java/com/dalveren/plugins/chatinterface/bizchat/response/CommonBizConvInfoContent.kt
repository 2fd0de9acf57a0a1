/*
 * Gson maps the JSON key common_biz_conv_user_infos to a nullable list of untyped entries.
 */
package com.dalveren.plugins.chatinterface.bizchat.response

import com.google.gson.annotations.SerializedName

data class CommonBizConvInfoContent(
        @SerializedName("common_biz_conv_user_infos")
        val commonBizConvUserInfos: List<Any>?
)
