package com.dalveren.leego.codepush

import com.google.gson.annotations.SerializedName

/**
 * A code-push task's options; interactive marks a task that shows a screen to the user, of which
 * only one may run at a time.
 */
data class Options(
    @SerializedName("interactive")
    var interactive: Boolean? = false
)
