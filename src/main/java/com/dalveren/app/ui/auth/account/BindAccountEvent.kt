/*
 * Bus event pairing a login request id with the UserInfo of the bound account.
 */
package com.dalveren.app.ui.auth.account

import com.ixtefen.android.appkit.eventbus.BusEvent
import com.dalveren.plugins.accountfacade.data.model.UserInfo

data class BindAccountEvent(
    val requestId: String,
    val userInfo: UserInfo,
) : BusEvent()
