/*
 * Carries the one user id used to ask for a single contact.
 */
package com.dalveren.friendcommon.phonecontact.service.bean

import androidx.annotation.Keep

@Keep
data class GetContactRequest(
    val userId: Long
)
