/*
 * Request body that carries only a request number under req_no.
 */
package com.ixbevo.merge_common.core.login.bean

import com.google.gson.annotations.SerializedName

data class UpRequest(
    @field:SerializedName("req_no")
    private val reqNo: String
)
