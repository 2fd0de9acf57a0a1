/*
 * Gson model of a login check response; nullable wire fields are private and read through getters
 * that substitute false, a default UserInfoForDisplay or empty strings.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

data class LoginResponse2(
    @SerializedName("show_new_login_page") var showNewLoginPage: Boolean = false,
    @SerializedName("need_pre_login") private var _needPreLogin: Boolean? = null,
    @SerializedName("user_info_for_display") private var _userInfoForDisplay: UserInfoForDisplay? = null,
    @SerializedName("supported_app_login_methods") var supportedAppLoginMethodList: List<LoginMethod>? = null,
    @SerializedName("user_login_token") private var _userLoginToken: String? = null,
    @SerializedName("encrypted_data") private var _encryptedData: String? = null,
) {
    /**
     * Has no SerializedName, so Gson maps it only from a key of this exact name; createSheets
     * reads this list, not supportedAppLoginMethodList, so sheets stay null until it is assigned.
     */
    var methodList: List<LoginMethod>? = null
    /**
     * Compared against 2 by the sheet builders to choose Face2 over Fingerprint; defaults to 0.
     */
    var displayMode: Int = 0

    val needPreLogin: Boolean
        get() = _needPreLogin ?: false
    /**
     * Builds a fresh default object on each read while the field is null.
     */
    val userInfoForDisplay: UserInfoForDisplay
        get() = _userInfoForDisplay ?: UserInfoForDisplay()
    val userLoginToken: String
        get() = _userLoginToken ?: ""
    val encryptedData: String
        get() = _encryptedData ?: ""

    override fun toString(): String =
        "Response(showNewLoginPage=$showNewLoginPage, _needPreLogin=$_needPreLogin, _userInfoForDisplay=$_userInfoForDisplay, supportedAppLoginMethodList=$supportedAppLoginMethodList, _userLoginToken=$_userLoginToken, _encryptedData=$_encryptedData)"
}
