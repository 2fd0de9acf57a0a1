package com.dalveren.friendcommon

/**
 * Told once a refresh of friend infos ends, with the server's message when it failed.
 */
interface FriendInfoRefreshCallback {
    fun onRefreshFriendInfoSuccess()

    fun onRefreshFriendInfoError(message: String?)
}
