package com.dalveren.contactmanager

import android.content.Context
import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import text.LogHelper
import com.google.gson.JsonObject
import com.dalveren.contactmanager.bean.GetUserInfoByPhonesRequest
import com.dalveren.contactmanager.bean.UserInfo
import com.dalveren.contactmanager.db.ContactManagerDB
import com.dalveren.contactmanager.db.InsertOrUpdateInfoTask
import com.dalveren.contactmanager.db.InsertOrUpdateInfoV2Task
import com.dalveren.contactmanager.db.getByPhonesCoroutine
import com.ixbevo.basesdk.api.contactmanager.ContactResultCallback
import com.ixbevo.basesdk.api.contactmanager.ContactResultModelV2
import com.ixbevo.basesdk.api.contactmanager.UserModel
import com.ixbevo.basesdk.util.JsonUtil2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Process-wide state: every caller shares one listener queue, one observer and one set of flags.
 */
internal object ContactManager {

    private var contentObserver: ContactsObserver? = null

    internal val pendingListeners = ArrayList<ContactResultCallback>()

    private val observerRegistered = AtomicBoolean(false)

    internal const val TAG = "ContactManager"
    private const val KEY_REQUEST_LIMIT = "contact_request_limit"

    internal var lastRequestLimit = 0L

    @Volatile
    internal var contactsChanged = false

    suspend fun getContactsByType(context: Context, requestType: ContactApiVersion) =
        withContext(Dispatchers.IO) {
            requestUpdateData(requestType, context)
        }

    /**
     * Listeners are copied and cleared under the lock, then called outside it. A callback that
     * registers again therefore waits for the next delivery instead of running twice. Each pending
     * listener gets exactly one result per call.
     */
    internal fun notifyListeners(contacts: List<ContactResultModelV2>) {
        val listeners = synchronized(pendingListeners) {
            ArrayList(pendingListeners).also {
                pendingListeners.clear()
            }
        }
        listeners.forEach {
            it.onContactsResult(contacts)
        }
    }

    internal suspend fun dealWithRequestAndSaveData(
        request: GetUserInfoByPhonesRequest,
        contactsMap: Map<String, UserModel>,
        sp: SharedPreferences,
        queryType: Int,
        requestLimit: Int,
        requestType: ContactApiVersion
    ) {
        val response = ContactRemote.getUserInfoByPhones(request, queryType)
        // A null response and an empty user list are handled the same way: rows are still written
        // from what is already known locally.
        if (response == null) {
            dealWithErrorResponse(request, contactsMap, requestType)
            return
        }
        if (response.users.isEmpty()) {
            LogHelper.logInfo(TAG, "[dealWithRequestAndSaveData] users.isEmpty()")
            dealWithErrorResponse(request, contactsMap, requestType)
            return
        }
        // The server's batch size is stored only when it is positive and differs from the current
        // limit. apply() writes it asynchronously, so it serves later batches, not this one.
        if (response.next_request_max_length > 0 && response.next_request_max_length != requestLimit) {
            sp.edit().putInt(KEY_REQUEST_LIMIT, response.next_request_max_length).apply()
        }
        val insertList = ArrayList<UserModel>()
        response.users.forEach {
            // A user is kept when it has a real uid (non-empty and not "0") or a non-empty phone.
            // Only users whose ori_phone is a key of contactsMap are updated; the rest are
            // dropped.
            if (((it.uid.isEmpty() || it.uid == "0")).not() || it.phone.isEmpty().not()) {
                // The UserModel inside contactsMap is changed in place, so holders of the map also
                // see the server fields.
                contactsMap[it.ori_phone]?.also { info ->
                    info.shopeeUserName = it.username
                    info.shopeepayUserId = it.uid
                    info.nickName = it.nick_name
                    info.shopeepayProfile = it.avatar_url
                    info.formattedPhoneNumber = it.phone
                    info.accountStatus = it.status
                    info.dataJson = JsonUtil2.toJson(it)
                    insertList.add(info)
                }
            }
        }
        LogHelper.logInfo(TAG, "[dealWithRequestAndSaveData] insert list size = ${insertList.size}")
        when (requestType) {
            ContactApiVersion.TYPE_V1 -> {
                InsertOrUpdateInfoTask(insertList).execute()
            }
            ContactApiVersion.TYPE_V2 -> {
                InsertOrUpdateInfoV2Task(insertList).execute()
            }
        }
    }

    private suspend inline fun dealWithErrorResponse(
        request: GetUserInfoByPhonesRequest,
        contactsMap: Map<String, UserModel>,
        requestType: ContactApiVersion
    ) {
        when (requestType) {
            ContactApiVersion.TYPE_V1 -> {
                getByPhonesCoroutine(request.phones, contactsMap, Dispatchers.IO)
            }
            ContactApiVersion.TYPE_V2 -> {
                // Each phone that is non-empty and present in the map is saved with dataJson built
                // from its current fields. An empty uid is written as "0", the value the success
                // path treats as no uid.
                val list = mutableListOf<UserModel>()
                request.phones.forEach {
                    if (it.isNotEmpty()) {
                        contactsMap[it]?.also { userModel ->
                            val shopeepayProfile = userModel.shopeepayProfile
                            val nickName = userModel.nickName
                            val phoneNumber = userModel.phoneNumber
                            val formattedPhoneNumber = userModel.formattedPhoneNumber
                            val accountStatus = userModel.accountStatus
                            val shopeepayUserId = userModel.shopeepayUserId.ifEmpty { "0" }
                            val shopeeUserName = userModel.shopeeUserName
                            val errorDataJson = UserInfo(
                                shopeepayProfile,
                                nickName,
                                phoneNumber,
                                formattedPhoneNumber,
                                accountStatus,
                                shopeepayUserId,
                                shopeeUserName
                            )
                            userModel.dataJson = JsonUtil2.toJson(errorDataJson)
                            list.add(userModel)
                        }
                    }
                }
                LogHelper.logInfo(TAG, "[dealWithErrorResponse] list size = ${list.size}")
                InsertOrUpdateInfoV2Task(list).execute()
            }
        }
    }

    /**
     * The key is the formatted phone, or the raw phone when that is empty. With deduplication, a
     * later model with the same key only adds its names to the first entry. Without it, entries
     * are keyed by raw phone, so a later model with the same raw phone replaces the earlier one.
     * Input order is kept.
     */
    internal fun filterServerDuplicateContactV2(
        contacts: Map<String, UserModel>,
        deduplication: Boolean
    ): LinkedHashMap<String, ContactResultModelV2> {
        val userModelList = contacts.values
        val result = LinkedHashMap<String, ContactResultModelV2>()
        LogHelper.logInfo(TAG, "[filterServerDuplicateContactV2] server data size = ${userModelList.size}")
        userModelList.forEach { userModel ->
            val phoneNumberToUse = userModel.formattedPhoneNumber.ifEmpty {
                userModel.phoneNumber
            }
            if (deduplication) {
                result[phoneNumberToUse]?.also {
                    it.contactNames.addAll(userModel.contactNames)
                } ?: run {
                    result[phoneNumberToUse] = ContactResultModelV2(
                        phoneNumberToUse,
                        userModel.contactNames,
                        (JsonUtil2.fromJson(userModel.dataJson, JsonObject::class.java) ?: JsonObject())
                    )
                }
            } else {
                result[userModel.phoneNumber] = ContactResultModelV2(
                    phoneNumberToUse,
                    userModel.contactNames,
                    (JsonUtil2.fromJson(userModel.dataJson, JsonObject::class.java) ?: JsonObject())
                )
            }
        }
        return result
    }

    class ContactsObserver(handler: Handler) : ContentObserver(handler) {

        /**
         * This only raises the upload flag; no contact query runs on the observer's handler.
         */
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            ContactsUtil.needsUpload = true
            LogHelper.logDebug("ContactsUtil", "设置通讯录变化标志为: true")
        }
    }
}
