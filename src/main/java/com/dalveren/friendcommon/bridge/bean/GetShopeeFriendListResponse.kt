/*
 * Holds the friend list result; the list is nullable, so null and empty are distinct cases.
 */
package com.dalveren.friendcommon.bridge.bean

import androidx.annotation.Keep
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.navigator.JsonModel

@Keep
data class GetShopeeFriendListResponse(
    val friends: List<ShopeeFriend>?
) : JsonModel()
