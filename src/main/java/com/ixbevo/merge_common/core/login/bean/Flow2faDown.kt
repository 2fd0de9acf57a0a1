/*
 * Holds the request number and extension nested under flow_2fa_down in a login response.
 */
package com.ixbevo.merge_common.core.login.bean

import com.google.gson.annotations.SerializedName

data class Flow2faDown(
    @field:SerializedName("req_no")
    private var reqNo: String,
    @field:SerializedName("extension")
    private var extension: String
)
