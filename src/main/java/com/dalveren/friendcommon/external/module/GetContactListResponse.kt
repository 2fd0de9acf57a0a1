/*
 * Contact list result; the list and each entry in it may be null.
 */
package com.dalveren.friendcommon.external.module

import androidx.annotation.Keep

@Keep
data class GetContactListResponse(
    val totalCount: Int?,
    val shopeeContacts: List<ContactAccountBean?>?,
    val lastSyncContactTime: Int?,
    val requestId: String?
)
