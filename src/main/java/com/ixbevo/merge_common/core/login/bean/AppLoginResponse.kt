/*
 * Maps a login response body onto Kotlin fields through Gson, binding each field to its snake_case
 * JSON key with @SerializedName. The fields carry the user id, the access and refresh tokens,
 * optional cookie-style tokens, a nested two-factor block and pending guide processes.
 */
package com.ixbevo.merge_common.core.login.bean

import com.google.gson.annotations.SerializedName
import com.ixbevo.network.gateway.token.CookieInfo

data class AppLoginResponse(
    @field:SerializedName("uid")
    var uid: String,
    @field:SerializedName("access_token")
    var accessToken: String,
    @field:SerializedName("access_token_expire_at")
    var accessTokenExpireAt: Long = 0L,
    @field:SerializedName("refresh_token")
    var refreshToken: String,
    @field:SerializedName("language")
    private var language: String,
    @field:SerializedName("device_id")
    private var deviceId: String,
    @field:SerializedName("uid_hash")
    var uidHash: String,
    @field:SerializedName("flow_2fa_down")
    private var flow2faDown: Flow2faDown? = null,
    @field:SerializedName("pending_guide_processes")
    private var pendingGuideProcesses: List<PendingGuideProcess>,
    @field:SerializedName("is_new_user")
    var isNewUser: Boolean = false,
    @field:SerializedName("dfs_token")
    var dfsToken: CookieInfo? = null,
    @field:SerializedName("product_token_list")
    var productTokenList: List<CookieInfo>? = null
)
