/*
 * Immutable contact record keyed by user ID; names, portrait, phone and account type may be null,
 * while relation, counters, activity time and flags are required.
 */
package com.dalveren.friends.util

data class ContactInfo(
        val userId: Long,
        val userName: String? = null,
        val shopName: String? = null,
        val portrait: String? = null,
        val contactName: String? = null,
        val phoneNumber: String? = null,
        val relationType: Int,
        val chatCounter: Int,
        val lastActivityTime: Int,
        val isSeller: Boolean,
        val isPhonePrivate: Boolean,
        val isMasked: Boolean,
        val accountType: Int? = null
)
