/*
 * Carries the resulting contact of an add request; unlike the request's fields, it is non-null.
 */
package com.dalveren.friendcommon.bridge.bean

import androidx.annotation.Keep
import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.navigator.JsonModel

@Keep
data class AddContactResponse(
    val contact: Contact
) : JsonModel()
