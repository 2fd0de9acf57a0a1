package com.dalveren.contactmanager

import android.content.Context
import com.ixbevo.basesdk.api.contactmanager.ContactListCallback
import com.ixbevo.basesdk.api.contactmanager.UserModel

/**
 * Contacts sharing a number (formatted, else raw) merge into one entry in first-seen order. The
 * first model is stored as a copy, and later ones only add their names to it.
 */
internal suspend inline fun getContactListContinuation(context: Context, callback: ContactListCallback) {
    val contacts = ContactManager.getContactsByType(context, ContactApiVersion.TYPE_V1)
    val result = LinkedHashMap<String, UserModel>()
    contacts.values.forEach { userModel ->
        val phoneNumberToUse = userModel.formattedPhoneNumber.ifEmpty {
            userModel.phoneNumber
        }
        result[phoneNumberToUse]?.also {
            it.contactNames.addAll(userModel.contactNames)
        } ?: run {
            result[phoneNumberToUse] = userModel.copy()
        }
    }
    callback.onContactsLoaded(result.values.toList())
}
