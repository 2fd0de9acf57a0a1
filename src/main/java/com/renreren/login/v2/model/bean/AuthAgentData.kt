/*
 * Holds the auth code that JS receives after a successful connection.
 */
package com.renreren.login.v2.model.bean

import androidx.annotation.Keep

@Keep
data class AuthAgentData(
    val authCode: String,
)
