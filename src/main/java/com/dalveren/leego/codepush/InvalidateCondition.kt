package com.dalveren.leego.codepush

import com.google.gson.annotations.SerializedName

/**
 * The version changes that end a code-push task: once the app, React Native or DRE version named
 * by one of them is the running one, the task is no longer valid (see isValidate).
 */
data class InvalidateCondition(
    @SerializedName("versionChanges")
    var versionChanges: MutableList<VersionChange>? = null
)
