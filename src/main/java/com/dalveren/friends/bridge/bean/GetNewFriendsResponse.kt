/*
 * Reply for getNewFriends; Gson maps the nullable list to the JSON key "friends", not to its
 * property name.
 */
package com.dalveren.friends.bridge.bean

import com.google.gson.annotations.SerializedName
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.navigator.JsonModel

data class GetNewFriendsResponse(
    @SerializedName("friends")
    val newShopeeFriends: List<ShopeeFriend>?
) : JsonModel()
