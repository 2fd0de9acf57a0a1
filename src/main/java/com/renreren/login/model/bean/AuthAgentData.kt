/*
 * Holds one authCode string; @Keep stops shrinkers removing or renaming it.
 */
package com.renreren.login.model.bean

import androidx.annotation.Keep

@Keep
data class AuthAgentData(val authCode: String)
