/*
 * Holds a user's login status plus an optional pending logout reason, both reassignable.
 */
package com.ixbevo.merge_common.services.user

class UserLoginState(loginStatus: LoginState) {
    var loginStatus: LoginState = loginStatus
    var pendingAction: LogoutReason? = null
}
