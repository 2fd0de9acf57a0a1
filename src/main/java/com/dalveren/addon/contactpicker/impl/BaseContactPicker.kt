/*
 * Supplies a shared readContact for ContactPicker implementations. It forwards the resolver,
 * contact URI and callback to queryContacts, which wraps them in a ReactTaskRunnable and hands
 * that to ThreadUtils2.execute. The pick result reaches the caller only through cb, never as a
 * return value.
 */
package com.dalveren.addon.contactpicker.impl

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import com.facebook.shopee.react.ReactTaskRunnable
import com.dalveren.addon.contactpicker.ContactPicker
import com.dalveren.addon.contactpicker.ContactPicker.ResultCallback
import com.dalveren.addon.contactpicker.proto.PickContactResult
import com.dalveren.react.sdk.util.ThreadUtils2

abstract class BaseContactPicker : ContactPicker {
    override fun readContact(
            data: Intent,
            resolver: ContentResolver,
            contactUri: Uri,
            cb: ResultCallback<PickContactResult>,
    ) {
        queryContacts(resolver, contactUri, cb)
    }
    
    fun queryContacts(
            resolver: ContentResolver,
            contactUri: Uri,
            cb: ResultCallback<PickContactResult>,
    ) {
        ThreadUtils2.execute(ReactTaskRunnable(2, resolver, contactUri, cb))
    }
}
