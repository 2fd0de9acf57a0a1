/*
 * Holds one contact with its relation and privacy flags, and works out which name to show for it
 * from those fields.
 */
package com.dalveren.friendcommon.phonecontact.db.bean

import androidx.annotation.Keep

@Keep
data class Contact(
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
    val isMasked: Boolean
) {
    override fun toString(): String =
        "userName:$userName\tshopName:$shopName\tcontactName:${contactName}phoneNumber:$phoneNumber\n"

    /**
     * Returns the first of these that applies: contactName, the shop name for a seller, or a
     * public phone number; otherwise null.
     */
    fun getDisplayName():String? {
        if (contactName != null) {
            return contactName
        }
        if (isSeller && shopName != null) {
            return shopName
        }
        // The phone shows only for relationType 2 and a phone that is not private; a friend (1 or
        // 3) never gets here with a shown number.
        if (phoneNumber != null && !isPhonePrivate && hasMyContact) {
            return phoneNumber
        }
        return null
    }

    // Relation types 1 and 3 count as friends
    fun isFriend() = relationType == 1 || relationType == 3

    /**
     * True only when relationType is 2, so it and isFriend() can never both be true.
     */
    val hasMyContact: Boolean
        get() = relationType == 2
}
