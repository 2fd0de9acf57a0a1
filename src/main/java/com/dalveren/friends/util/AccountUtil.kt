package com.dalveren.friends.util

import com.dalveren.friends.base.env.env

/**
 * Tells whether the logged-in user changed since this instance last looked, so a holder of
 * per-account state can reopen it for the new user.
 */
class AccountUtil {

    private var lastUserId: Long = env.userId()

    fun isAccountHasChanged(): Boolean {
        val userId = env.userId()
        if (userId != lastUserId) {
            lastUserId = userId
            return true
        }
        return false
    }
}
