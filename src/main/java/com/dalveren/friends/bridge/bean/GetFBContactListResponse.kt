/*
 * Reply for getFBFriends; the friends list itself may be null.
 */
package com.dalveren.friends.bridge.bean

import com.dalveren.friends.fbcontact.db.bean.FBContact
import com.dalveren.navigator.JsonModel

data class GetFBContactListResponse(
    val friends: List<FBContact>?
) : JsonModel()
