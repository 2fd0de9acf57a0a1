package com.dalveren.friendcommon

/**
 * Told whether a friend action (block, unfriend) went through.
 */
interface FriendActionCallback {
    fun onSuccess()

    fun onFailed()
}
