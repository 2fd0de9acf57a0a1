package com.dalveren.react.sdk

import com.dalveren.app.application.ShopeeApplication

/**
 * Keeps the user id that the React Native crash and performance reports carry; the application
 * calls onUserChanged whenever it builds a new user session (login, logout).
 */
object SlardarUtil {
    @JvmStatic
    @Volatile
    var userId: Long = 0

    /** Reads the new session's user id (0 without a user). */
    @JvmStatic
    fun onUserChanged() {
        userId = ShopeeApplication.get().userComponent.userInfo?.userId ?: 0L
    }
}
