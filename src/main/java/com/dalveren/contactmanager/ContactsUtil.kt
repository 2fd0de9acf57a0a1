package com.dalveren.contactmanager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.ixbevo.basesdk.api.contactmanager.UserModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import text.LogHelper

/**
 * The device's address book: its phone numbers with the names they are saved under, and the flag
 * the contacts observer raises when the address book changes.
 */
object ContactsUtil {

    /**
     * Set when the address book changed since the contacts were last sent.
     */
    @JvmStatic
    @Volatile
    var needsUpload = false

    /**
     * The device contacts keyed by phone number (as saved, spaces and dashes removed); a number
     * saved under several names keeps all of them. Empty when READ_CONTACTS is not granted or the
     * query fails.
     */
    @JvmStatic
    fun queryNativeContacts(context: Context): Map<String, UserModel> {
        val result = LinkedHashMap<String, UserModel>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return result
        }
        try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                ),
                null,
                null,
                null
            )?.use { cursor ->
                val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val number = (if (numberIndex >= 0) cursor.getString(numberIndex) else null)
                        ?.replace(" ", "")?.replace("-", "")
                    if (number.isNullOrEmpty()) continue
                    val name = if (nameIndex >= 0) cursor.getString(nameIndex) else null
                    val model = result.getOrPut(number) { UserModel(number) }
                    if (!name.isNullOrEmpty()) {
                        model.contactNames.add(name)
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.logInfo("ContactsUtil", "[queryNativeContacts] failed: ${e.message}")
        }
        return result
    }

    /**
     * Asks the server again for the account details (the V2 data) of the device contacts, on the
     * given dispatcher; the listeners waiting on the contact manager get the answer.
     */
    @JvmStatic
    fun triggerRequestUpdateDetailedData(context: Context, dispatcher: CoroutineDispatcher) {
        CoroutineScope(dispatcher).launch {
            try {
                ContactManager.getContactsByType(context, ContactApiVersion.TYPE_V2)
            } catch (e: Exception) {
                LogHelper.logInfo("ContactsUtil", "[triggerRequestUpdateDetailedData] failed: ${e.message}")
            }
        }
    }
}
