package com.dalveren.app.data.viewmodel

/**
 * One saved login of this device, an entry of UserLoginStore's list: the account's id and token,
 * the ids it logged in with, and how it may log in again.
 */
data class UserLoginData(
    val userId: Long = 0L,
    val token: String = "",
    val username: String = "",
    val phoneNumber: String? = null,
    val email: String? = null,
    val loginIdType: LoginIdType? = null,
    var reloginMethod: Int = 0,
    var canLoggedInWithBiometric: Boolean = false,
) {
    /** The kind of id the account logged in with; its name is what UserInfo.getLoginId takes. */
    enum class LoginIdType { PHONE, EMAIL, USERNAME }
}
