package com.dalveren.addon.contactpicker

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import com.dalveren.addon.contactpicker.proto.PickContactResult

/**
 * Picks a contact from the system contacts: pickContact opens the picker, and once its result comes
 * back readContact reads the chosen contact and answers through the callback.
 */
interface ContactPicker {
    fun pickContact(activity: Activity, onDismiss: () -> Unit)

    fun dismiss(activity: Activity)

    fun readContact(
        data: Intent,
        resolver: ContentResolver,
        contactUri: Uri,
        cb: ResultCallback<PickContactResult>,
    )

    interface ResultCallback<T> {
        fun onResult(result: T)
    }
}
