/*
 * Wraps the anti-reject error details that Gson reads from the error_info key.
 */
package com.dalveren.app.ui.auth2.antireject

import com.google.gson.annotations.SerializedName

data class AntiRejectErrorData(
    @SerializedName("error_info")
    val errorInfo: AntiRejectErrorInfo = AntiRejectErrorInfo(),
)
