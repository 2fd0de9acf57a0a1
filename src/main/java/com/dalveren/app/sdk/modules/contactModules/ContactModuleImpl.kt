/*
 * Implements FriendContactManager for the app. It formats, validates and normalises phone numbers
 * through PhoneNumberFormatter and PhoneNumberHelper, validates emails with Patterns, and checks
 * the contacts permission. It uploads contact changes to the server. uploadContacts first issues a
 * GetContactRequest, then splits phone and email additions and removals into batches of at most
 * 100. Each batch's request tag is announced before any batch runs, and the tags are returned.
 * Outcomes are signalled through events on EventBusHelper.getBus().
 */
package com.dalveren.app.sdk.modules.contactModules

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Patterns
import androidx.core.content.ContextCompat
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.domain.interactor.GetContactInteractor
import com.dalveren.app.domain.interactor.UpdateContactInteractor
import com.dalveren.app.network.http.data.contact.GetContactRequest
import com.dalveren.app.network.http.data.contact.UpdateContactRequest
import com.dalveren.app.network.processors.data.ResponseDetailData
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.app.util.friends.ContactResultInfo
import com.dalveren.app.util.friends.UpdateContactsStartEvent2
import com.dalveren.friendcommon.external.module.ContactMeta
import com.dalveren.friendcommon.external.module.FriendContactManager
import com.dalveren.phonenumber.PhoneNumberHelper

class ContactModuleImpl(
    var appHelper: EventBusHelper,
    var contactStore: DeviceStore,
    var friendStore: UserSession,
    var syncInteractor: GetContactInteractor
) : FriendContactManager {
    override fun formatPhoneNumber(context: Context, inputString: String?): String {
        val phoneNumberHelper: PhoneNumberHelper = PhoneNumberFormatter
        val flag = PhoneNumberFormatter.getPhoneValidationFlags()
        // When bit 2 of the validation flags is set, the input is returned unchanged, with null
        // becoming "". Otherwise normalizeInput edits the SpannableStringBuilder in place and its
        // text is returned.
        return if (flag and 2 != 0) {
            inputString ?: ""
        } else {
            val stringBuilder = SpannableStringBuilder(inputString)
            phoneNumberHelper.normalizeInput(context, stringBuilder, true, flag)
            stringBuilder.toString()
        }
    }

    override fun hasContactPermission(): Boolean {
        // Below API 23 there are no runtime permissions; READ_CONTACTS is granted at install, so
        // true is returned.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            /**
             * try to judge version before M
             */
            true
        } else ContextCompat.checkSelfPermission(
            ShopeeApplication.getInstance(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onContactSyncSuccess(verifyCode: String?, tab: Boolean) {
        EventBusHelper.getBus().contactsUpdatedEvent.apply {
            // Fires the same event and payload that uploadContacts fires when it has nothing to
            // send.
            data = ContactResultInfo(verifyCode, 0, tab)
            fire()
        }
    }

    override fun uploadContacts(
        newNumberList: ArrayList<ContactMeta>,
        newEmailList: ArrayList<ContactMeta>,
        oldNumberList: ArrayList<ContactMeta>,
        oldEmailList: ArrayList<ContactMeta>,
        verifyCode: String?,
        tab: Boolean,
        source: Int
    ): ArrayList<String> {
        // Only the keys of removed contacts are kept. Added contacts are mapped to keys per batch
        // further down.
        val oldPhoneNumberList = ArrayList<String>()
        if (oldNumberList.isNotEmpty()) {
            for (contactMeta in oldNumberList) {
                oldPhoneNumberList.add(contactMeta.key)
            }
        }

        val oldEmailsList = ArrayList<String>()
        if (oldEmailList.isNotEmpty()) {
            for (contactMeta in oldEmailList) {
                oldEmailsList.add(contactMeta.key)
            }
        }

        // The GetContactRequest runs on every call, including one with nothing to upload, and is
        // executed before any update batch.
        syncInteractor.let { interactor ->
            interactor.request = GetContactRequest.UpdatedContact(source, 4)
            interactor.executeAndTrace()
        }
        val requestIds = ArrayList<String>()
        // With no additions or removals, completion is reported at once, no update interactors are
        // created, and an empty id list is returned.
        if (newNumberList.isEmpty() && newEmailList.isEmpty() && oldPhoneNumberList.isEmpty() && oldEmailsList.isEmpty()) {
            EventBusHelper.getBus().contactsUpdatedEvent.apply {
                data = ContactResultInfo(verifyCode, 0, tab)
                fire()
            }
        } else {
            var start: Int
            var end: Int
            val interactors = ArrayList<UpdateContactInteractor>()
            start = 0
            // Example: 250 new numbers give batches [0,100), [100,200) and [200,250). Math.min
            // caps the last subList at the list size. Tags are collected in this order: added
            // phones, added emails, removed phones, removed emails.
            while (start < newNumberList.size) {
                end = start + 100
                val subNumberList =
                    newNumberList.subList(start, Math.min(newNumberList.size, end))
                // Each batch gets its own interactor, and its requestTag becomes the id returned
                // to the caller.
                val interactor = UpdateContactInteractor(appHelper)
                interactor.request = UpdateContactRequest().apply {
                    setAddPhoneList(subNumberList.map { it.key })
                }
                requestIds.add(interactor.requestTag)
                interactors.add(interactor)
                start = end
            }
            start = 0
            while (start < newEmailList.size) {
                end = start + 100
                val subEmailList = newEmailList.subList(start, Math.min(newEmailList.size, end))
                val interactor = UpdateContactInteractor(appHelper)
                interactor.request = UpdateContactRequest().apply {
                    setAddEmailList(subEmailList.map { it.key })
                }
                requestIds.add(interactor.requestTag)
                interactors.add(interactor)
                start = end
            }
            start = 0
            while (start < oldPhoneNumberList.size) {
                end = start + 100
                val subNumberList =
                    oldPhoneNumberList.subList(start, Math.min(oldPhoneNumberList.size, end))
                val interactor = UpdateContactInteractor(appHelper)
                interactor.request = UpdateContactRequest().apply {
                    setRemovePhoneList(subNumberList)
                }
                requestIds.add(interactor.requestTag)
                interactors.add(interactor)
                start = end
            }
            start = 0
            while (start < oldEmailsList.size) {
                end = start + 100
                val subEmailList =
                    oldEmailsList.subList(start, Math.min(oldEmailsList.size, end))
                val interactor = UpdateContactInteractor(appHelper)
                interactor.request = UpdateContactRequest().apply {
                    setRemoveEmailList(subEmailList)
                }
                requestIds.add(interactor.requestTag)
                interactors.add(interactor)
                start = end
            }
            // The start event carries every request id and is fired before any batch executes, so
            // listeners have the full id list before the first update request is sent.
            EventBusHelper.getBus().contactsUpdateStartEvent.apply {
                data = UpdateContactsStartEvent2(verifyCode, requestIds, tab)
                fire()
            }

            // Batches are executed one after another in the order they were built.
            for (i in interactors) {
                i.executeAndTrace()
            }
        }
        return requestIds
    }

    override fun onFriendInfoUpdated(uniqueID: String?) {
        EventBusHelper.getBus().contactRemovedEvent.apply {
            data = uniqueID
            fire()
        }
    }

    override fun deleteRemoteContacts() {
        // A single request with the clear-all flag set replaces any per-contact removal.
        val removeAllInteractor = UpdateContactInteractor(appHelper)
        removeAllInteractor.request = UpdateContactRequest().apply {
            setClearAllContacts(true)
        }
        removeAllInteractor.executeAndTrace()
    }

    override fun notifySyncContactError(uniqueId: String?, name: String?) {
        EventBusHelper.getBus().contactNameUpdatedEvent.apply {
            // Posts contactNameUpdatedEvent carrying the unique id and a result built from the
            // given name with tab set to false.
            data = ResponseDetailData(1, uniqueId, ContactResultInfo(name, 0, false))
            fire()
        }
    }

    override fun isValidPhoneNumber(tovionId: String?): Boolean {
        return PhoneNumberFormatter.isPhoneNumberValid(tovionId)
    }

    override fun getExcludedUserIds(): List<Long> {
        // No user ids are ever excluded.
        return emptyList()
    }

    override fun isValidEmail(uniqueId: String): Boolean {
        // Empty input is rejected before the email pattern is applied.
        return if (TextUtils.isEmpty(uniqueId)) {
            false
        } else Patterns.EMAIL_ADDRESS.matcher(uniqueId).matches()
    }

    override fun normalizePhoneNumber(number: String?): String {
        // Delegates to PhoneNumberHelper.stripNonDigits without applying the validation flags that
        // formatPhoneNumber uses.
        return PhoneNumberHelper.stripNonDigits(number)
    }
}
