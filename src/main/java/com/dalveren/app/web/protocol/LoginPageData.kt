/*
 * Optional login-page settings. Each field defaults to null or false.
 */
package com.dalveren.app.web.protocol

data class LoginPageData(
    val switchAccountUserId: Long? = null,
    val skipCloseOnLogin: Boolean = false,
    val flowFromSource: String? = null,
    val existedAccount: String? = null,
)
