package com.dalveren.leego.codepush

import com.google.gson.annotations.SerializedName

/**
 * When a code-push task runs: its type is one of the TriggerConditionType values (at once, in safe
 * mode, on a React Native exception, or at a step of the app's life cycle).
 */
data class TriggerCondition(
    @SerializedName("type")
    var type: String? = ""
)
