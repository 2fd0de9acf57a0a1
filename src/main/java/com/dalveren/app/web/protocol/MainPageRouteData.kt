/*
 * Carries one required route string, read from the JSON key tabapprl.
 */
package com.dalveren.app.web.protocol

import com.google.gson.annotations.SerializedName

data class MainPageRouteData(
    // 默认首页要开启的标签 路由
    @SerializedName("tabapprl")
    val tabapprl: String
)
