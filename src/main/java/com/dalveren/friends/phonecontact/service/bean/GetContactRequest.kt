/*
 * Carries the single user id used to look up one contact.
 */
package com.dalveren.friends.phonecontact.service.bean

internal data class GetContactRequest(
    val userId: Long
)
