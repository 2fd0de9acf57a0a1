/*
 * Holds a nullable phone number and name for an add-contact request.
 */
package com.dalveren.friendcommon.bridge.bean

import androidx.annotation.Keep

@Keep
data class AddContactRequest(
    val phoneNumber: String?,
    val name: String?
)
