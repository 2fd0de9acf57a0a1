/*
 * Gson-mapped crash report whose fields are all nullable, mutable and default to null, so any of
 * them may be left unset.
 */
package com.dalveren.luban.common.model.portal

import com.google.gson.annotations.SerializedName

data class RnCrashModel(
    @SerializedName("flow") var flow: List<String>? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("data") var data: Map<String, Any?>? = null,
    @SerializedName("context") var context: Map<String, Any?>? = null,
)
