/*
 * Result of a new login, keyed by request id; isSwitchAccount defaults to false.
 */
package com.dalveren.app.ui.auth.login

data class NewLoginEventData(
    val requestId: String,
    val userId: Long,
    val loginMethod: Int,
    val isSwitchAccount: Boolean = false,
    val fromActiveFlow: Boolean,
)
