/*
 * Gson payload for bridge responses, carrying a nullable page ID under the key pageId.
 */
package com.dalveren.luban.common.utils.page.bridge.json

import com.google.gson.annotations.SerializedName
import com.dalveren.luban.module.react.ReactMonitorBase

data class ApmInfoFeaturesModel(
    @SerializedName("pageId")
    private val pageId: String?
) : ReactMonitorBase()
