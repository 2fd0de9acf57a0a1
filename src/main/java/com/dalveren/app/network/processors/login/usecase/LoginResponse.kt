/*
 * Wraps the original protocol response with the login method, nullable login flags and the
 * previous user; login observables take it in onProcess and return it.
 */
package com.dalveren.app.network.processors.login.usecase

import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.protocol.action.ResponseCommon

data class LoginResponse(
    val oriResponse: ResponseCommon,
    val loginMethod: Int,
    val isSwitchAccountLoginRes: Boolean?,
    val isNewLoginRes: Boolean?,
    val previousUserRes: UserInfo?,
    val isToBLoginRes: Boolean?,
)
