/*
 * Counterpart of the contact manager module for the alternate React classes, exposing the same
 * three methods under the same SSPRNContactManager name. Each method requires a current activity
 * and a granted READ_CONTACTS permission, and resolves a failure result when either is missing.
 * Otherwise it calls the injected ContactsBridge with the application context. List results go
 * through PromiseCallback.resolve, while triggerUpdateContactData resolves a JSON string built by
 * NavigatorJson.gson.
 */
package com.dalveren.addons.ssprncontactmanager.react.bridge

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addons.ssprncontactmanager.react.ContactsBridge
import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfo
import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfoV2
import com.dalveren.contactmanager.ContactsUtil
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import kotlinx.coroutines.Dispatchers

@ReactModule(name = SSPRNContactManagerModule73.NAME)
class SSPRNContactManagerModule73(
    reactContext: ReactApplicationContext,
    private val provider: ContactsBridge
) : ReactContextBaseJavaModule(reactContext) {
    @ReactMethod
    fun getContactList(requestId: Int, promise: Promise) {
        // Wraps the promise once, so the failure and success paths below all resolve through it.
        val callback = PromiseCallback<ApiResult<ContactsInfo>>(promise)
        // Held as a plain Context, which is all the permission check and applicationContext lookup
        // need.
        val activity: android.content.Context? = currentActivity
        if (activity == null) {
            callback.resolve(ApiResult.failureWithMessage("activity is null"))
            return
        }
        // The permission is only checked, never requested; when it is denied, failureWithCode with
        // PERMISSION_DENIED (2) is resolved and the provider is not called.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            callback.resolve(
                ApiResult.failureWithCode(
                    PERMISSION_DENIED, "No authorization here yet!"
                )
            )
            return
        }
        // The promise is resolved only when the provider invokes this lambda with its
        // ContactsInfo.
        provider.fetchContacts(activity.applicationContext) { contactsInfo ->
            callback.resolve(
                ApiResult.successWithData(
                    contactsInfo
                )
            )
        }
    }

    @ReactMethod
    fun getContactListV2(requestId: Int, params: String, promise: Promise) {
        val callback = PromiseCallback<ApiResult<ContactsInfoV2>>(promise)
        // A null activity ends the call with a message-only failure before any contact access.
        val activity: android.content.Context? = currentActivity
        if (activity == null) {
            callback.resolve(ApiResult.failureWithMessage("activity is null"))
            return
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            callback.resolve(
                ApiResult.failureWithCode(
                    PERMISSION_DENIED,
                    "No authorization here yet!"
                )
            )
            return
        }

        // params is passed to the provider unparsed, and the success result wraps the whole
        // ContactsInfoV2.
        provider.requestContacts(activity.applicationContext, { contactsInfo ->
            val contacts = contactsInfo.contacts
            val size = contacts.size
            callback.resolve(ApiResult.successWithData(contactsInfo))
        }, params)

        // Runs right after the request is issued, without waiting for its callback, and is handed
        // Dispatchers.IO; it is skipped whenever a check above returned early.
        ContactsUtil.triggerRequestUpdateDetailedData(activity.applicationContext, Dispatchers.IO)
    }

    /**
     * Failures are resolved as a JSON string built by NavigatorJson.gson. With the permission
     * granted, provider.prepare is called and a success result is resolved the same way.
     */
    @ReactMethod
    fun triggerUpdateContactData(requestId: Int, promise: Promise) {
        val activity = currentActivity
        if (activity == null) {
            val callback = ApiResult.failureWithMessage<Any>("activity is null")
            promise.resolve(NavigatorJson.gson.toJson(callback))
            return
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            val callback = ApiResult.failureWithCode<Any>(PERMISSION_DENIED, "No authorization here yet!")
            promise.resolve(NavigatorJson.gson.toJson(callback))
            return
        }
        provider.prepare(activity.applicationContext)
        val callback = ApiResult.success<Any>()
        promise.resolve(NavigatorJson.gson.toJson(callback))
    }

    override fun getName(): String {
        return NAME
    }

    companion object {
        /**
         * This is the same name as in SSPRNContactManagerModule, so JavaScript calls look the same
         * on either runtime.
         */
        const val NAME = "SSPRNContactManager"
        /**
         * Code carried in failure results when READ_CONTACTS is not granted.
         */
        const val PERMISSION_DENIED = 2
    }
}
