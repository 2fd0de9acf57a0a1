/*
 * Wraps the phone contacts list that getContactList returns to React Native.
 */
package com.dalveren.friends.bridge.bean

import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.navigator.JsonModel

class GetContactListResponse(
    val contacts: List<Contact>
) : JsonModel()
