/*
 * Looks up Firebase identifiers and reports each lookup to a listener as an ApiResult. fetchId
 * reads the Firebase Analytics app instance ID, and registerCallback reads the Firebase Instance
 * ID. Both follow the same pattern: an asynchronous Task reports success or failure through its
 * completion listener. If something throws synchronously before the listener is attached, the
 * catch block reports a failure instead. When an exception has no message, a fixed message is
 * used.
 */
package com.dalveren.addon.firebaseid.impl

import android.annotation.SuppressLint
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.FirebaseIdBridge
import com.dalveren.addon.firebaseid.bridge.web.WebInstanceIdListener
import com.dalveren.addon.firebaseid.proto.FirebaseAppInstanceIdResponse
import com.dalveren.addon.firebaseid.proto.FirebaseIdTokenListener
import com.dalveren.addon.firebaseid.proto.FirebaseInstanceIdResponse

internal class FirebaseIdProviderImpl : FirebaseIdBridge {
    /**
     * Turns off Android lint's missing-permission check for the Analytics call.
     */
    @SuppressLint("MissingPermission")
    override fun fetchId(context: Context, listener: WebInstanceIdListener) {
        try {
            // The application context is used so the Analytics instance is not tied to a
            // short-lived component's context.
            FirebaseAnalytics.getInstance(context.applicationContext).appInstanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A successful task with a null result is reported as success with an empty ID
                    // string.
                    listener.onResponse(ApiResult.successWithData(FirebaseAppInstanceIdResponse(task.result.orEmpty())))
                } else {
                    listener.onResponse(ApiResult.failureWithMessage(task.exception?.message ?: "Error while initialising Firebase"))
                }
            }
        } catch (e: Exception) {
            // Covers exceptions thrown while getting the Analytics instance or its task; the
            // listener still gets a failure result.
            listener.onResponse(ApiResult.failureWithMessage(e.message ?: "Error while initialising Firebase"))
        }
    }

    override fun registerCallback(listener: FirebaseIdTokenListener) {
        try {
            // Unlike fetchId, this path takes no context and uses the default FirebaseInstanceId
            // instance.
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A null result or a null id both become an empty string, so a null result
                    // still counts as success.
                    listener.onResponse(ApiResult.successWithData(FirebaseInstanceIdResponse(task.result?.id.orEmpty())))
                } else {
                    listener.onResponse(ApiResult.failureWithMessage(task.exception?.message ?: "Error while initialising Firebase"))
                }
            }
        } catch (e: Exception) {
            // Synchronous exceptions are converted into a failure result for the listener.
            listener.onResponse(ApiResult.failureWithMessage(e.message ?: "Error while initialising Firebase"))
        }
    }
}
