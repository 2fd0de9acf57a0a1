/*
 * Converts between contact models: ContactInfo to Contact, and DBFriend or ContactInfo2 to
 * ContactInfo.
 */
package com.dalveren.friends.util

import com.dalveren.friendcommon.phonecontact.db.bean.Contact
import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend
import com.dalveren.sdk.modules.app.contact.ContactInfo2

fun ContactInfo.toContact(): Contact {
    // accountType is not carried over to Contact.
    return Contact(userId, userName, shopName, portrait, contactName, phoneNumber, relationType, chatCounter, lastActivityTime, isSeller, isPhonePrivate, isMasked)
}

fun DBFriend.toContactInfo(isMaskedPhone: Boolean): ContactInfo {
    // Contact name is left null; phone is private only when privacyPhone is "ON"; masked needs
    // both the friend flag and isMaskedPhone; account type is 0.
    return ContactInfo(userId, userName, shopName, portrait, null, maskedPhoneNumber, relation, chatCounter, lastActivityTime, isSeller == 1, privacyPhone == "ON", isMasked && isMaskedPhone, 0)
}

fun ContactInfo2.toContactInfo(): ContactInfo {
    // A null userId becomes 0; name maps to contactName and account to phoneNumber, with relation,
    // counters and flags zeroed.
    return ContactInfo(userId ?: 0L, null, null, null, name, account, 0, 0, 0, false, false, false, accountType)
}
