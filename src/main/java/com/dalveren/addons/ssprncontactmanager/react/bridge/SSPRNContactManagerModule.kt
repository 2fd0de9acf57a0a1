/*
 * React Native module, registered as SSPRNContactManager, that lets script code read the device
 * contacts. Every method first needs a current activity and the READ_CONTACTS permission. It
 * checks that permission but never requests it, and resolves a failure result when either is
 * missing. Reads go through the injected ContactsBridge using the application context. Results
 * reach the promise through ResultCallback, except in triggerUpdateContactData, which resolves a
 * Gson string.
 */
package com.dalveren.addons.ssprncontactmanager.react.bridge

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addons.ssprncontactmanager.react.ContactsBridge
import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfo
import com.dalveren.addons.ssprncontactmanager.react.model.ContactsInfoV2
import com.dalveren.contactmanager.ContactsUtil
import com.dalveren.dalnezo.util.ResultCallback
import com.ixbevo.network.gateway.util.GsonUtils2
import kotlinx.coroutines.Dispatchers

@ReactModule(name = SSPRNContactManagerModule.NAME)
class SSPRNContactManagerModule(
    reactContext: ReactApplicationContext,
    private val provider: ContactsBridge
) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getContactList(requestId: Int, promise: Promise) {
        // Created before the checks so every early exit resolves the same promise through it.
        val callback = ResultCallback<ApiResult<ContactsInfo>>(promise)
        val activity = currentActivity
        // With no foreground activity there is nothing to check permission against, so a
        // message-only failure is resolved and nothing is read.
        if (activity == null) {
            callback.onResult(ApiResult.failureWithMessage("activity is null"))
            return
        }
        // A denied permission yields failureWithCode with PERMISSION_DENIED (2), and the provider
        // is not called.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            callback.onResult(
                ApiResult.failureWithCode(
                    PERMISSION_DENIED, "No authorization here yet!"
                )
            )
            return
        }
        // The promise is resolved only from inside this lambda, so it settles when the provider
        // calls back.
        provider.fetchContacts(activity.applicationContext) { contactsInfo: ContactsInfo ->
            callback.onResult(
                ApiResult.successWithData(
                    contactsInfo
                )
            )
        }
    }

    @ReactMethod
    fun getContactListV2(requestId: Int, params: String, promise: Promise) {
        val callback = ResultCallback<ApiResult<ContactsInfoV2>>(promise)
        val activity = currentActivity
        if (activity == null) {
            callback.onResult(ApiResult.failureWithMessage("activity is null"))
            return
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            callback.onResult(
                ApiResult.failureWithCode(
                    PERMISSION_DENIED, "No authorization here yet!"
                )
            )
            return
        }

        // params is handed to the provider as the raw string it arrived as; the success result
        // wraps the whole ContactsInfoV2 returned.
        provider.requestContacts(activity.applicationContext, { contactsInfo: ContactsInfoV2 ->
            val contacts = contactsInfo.contacts
            val size = contacts.size
            callback.onResult(ApiResult.successWithData(contactsInfo))
        }, params)

        // Started right after the request is issued, without waiting for its callback, and handed
        // Dispatchers.IO; neither call happens when a check above fails.
        ContactsUtil.triggerRequestUpdateDetailedData(
            activity.applicationContext,
            Dispatchers.IO
        )
    }

    /**
     * Failures are resolved directly as a Gson JSON string instead of through ResultCallback. With
     * the permission granted, this calls provider.prepare and then resolves a success result.
     */
    @ReactMethod
    fun triggerUpdateContactData(requestId: Int, promise: Promise) {
        val activity = currentActivity
        if (activity == null) {
            val callback = ApiResult.failureWithMessage<Any>("activity is null")
            promise.resolve(GsonUtils2.getGson().toJson(callback))
            return
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            val callback = ApiResult.failureWithCode<Any>(
                PERMISSION_DENIED, "No authorization here yet!"
            )
            promise.resolve(GsonUtils2.getGson().toJson(callback))
            return
        }
        provider.prepare(activity.applicationContext)
        val callback = ApiResult.success<Any>()
        promise.resolve(GsonUtils2.getGson().toJson(callback))
    }

    companion object {
        /**
         * JavaScript finds this module under this name; SSPRNContactManagerModule73 declares the
         * same value.
         */
        const val NAME = "SSPRNContactManager"
        /**
         * Code carried in failure results when READ_CONTACTS is not granted.
         */
        const val PERMISSION_DENIED = 2
    }
}
