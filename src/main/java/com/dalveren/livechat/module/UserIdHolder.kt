/*
 * Keeps in memory the user id given to setUserId, and getUserId reports "-1" whenever the stored
 * id is empty, including before any set.
 */
package com.dalveren.livechat.module

import com.dalveren.livechat.chatcommon.interfaces.UserService

internal class UserIdHolder : UserService {
    private var userId: String = ""
    override fun getUserId(): String {
        return if (userId.isEmpty()) {
            "-1"
        } else userId
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }
}
