/*
 * Exposes permission checks and requests to React JavaScript as promise-based methods. Each method
 * wraps the raw Promise in a PromiseResolver, parses the JSON request, validates it, and hands the
 * work to the helper that initHelper builds. List-based calls go to the handler or to the current
 * activity with a responder, and single special permissions go to the manager with a function
 * callback. Activity results are forwarded to that manager by request code.
 */
package com.dalveren.addon.permissions.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionItem
import com.dalveren.addon.permissions.proto.PermissionList
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.addon.permissions.proto.PermissionResponseData
import com.dalveren.addon.permissions.proto.PermissionStatus
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNPermissionModule.NAME)
class RNPermissionModule(
    ctx: ReactApplicationContext,
    private val factory: PermissionHandler.PermissionHandlerFactory
) : ReactBaseActivityResultModule<PermissionHelper>(ctx) {

    companion object {
        const val NAME = "GAAppPermission"
    }

    override fun getName() = NAME

    /**
     * Unlike requestAppPermission, this does not check reactTag or the current activity; the
     * answer arrives when the handler calls AppPermissionResponder.onError.
     */
    @ReactMethod
    fun checkAppPermission(reactTag: Int, requestJson: String?, raw: Promise?) {
        val promise = PromiseResolver<ApiResult<PermissionResponseData>>(raw)

        val permissionList = JsonModel.fromJson(
            requestJson,
            PermissionList::class.java
        )

        // Covers both a null parse result and a list with no permissions. Either way the promise
        // is resolved with a failure result rather than rejected.
        if (permissionList == null || !permissionList.hasPermissions()) {
            promise.resolve(
                ApiResult.failureWithMessage("permissionList must not be null or empty")
            )
            return
        }

        // helper is owned by the base module and built through initHelper. When it is null, the
        // promise gets a failure result instead of being left pending.
        if (helper == null) {
            promise.resolve(ApiResult.failureWithMessage("helper is not initialised"))
            return
        }
        helper?.let {
            it.provider.requestPermissions(
                reactApplicationContext,
                permissionList,
                AppPermissionResponder(it, promise)
            )
        }
    }

    @ReactMethod
    fun checkSpecialPermission(reactTag: Int, requestJson: String?, raw: Promise) {
        val promise = PromiseResolver<ApiResult<PermissionStatus>>(raw)
        // There are no explicit checks here: a null helper makes !! throw, and that throw, like
        // one from parsing or from the manager, is caught below.
        try {
            val permissionItem = JsonModel.fromJson(requestJson, PermissionItem::class.java)
            helper!!.permissionManager.checkPermission(permissionItem.name, CheckPermissionCallback(promise))
        } catch (error: Throwable) {
            // Falls back to an empty message when the exception carries none, so the failure
            // result always has a string.
            promise.resolve(
                ApiResult.failureWithMessage(
                    error.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun requestAppPermission(reactTag: Int, requestJson: String?, raw: Promise?) {
        val promise = PromiseResolver<ApiResult<PermissionResponseData>>(raw)

        // Requests, unlike checks, are refused unless isMatchingReactTag accepts the given
        // reactTag.
        if (!isMatchingReactTag(reactTag)) {
            promise.resolve(
                ApiResult.failureWithMessage("Screen is not on top")
            )
            return
        }

        // Copied into a local so the is-check below smart-casts it, letting sendResult be called
        // on it.
        val activity = currentActivity
        if (activity !is PermissionReactBridge) {
            promise.resolve(
                ApiResult.failureWithMessage(
                    "GAAppPermission only works if the current activity implements the "
                            + "PermissionAwareActivity interface."
                )
            )
            return
        }

        // Requests parse a PermissionPopupInfo instead of a PermissionList, but apply the same
        // null-or-empty rule.
        val permissionList = JsonModel.fromJson(
            requestJson,
            PermissionPopupInfo::class.java
        )

        if (permissionList == null || !permissionList.hasPermissions()) {
            promise.resolve(
                ApiResult.failureWithMessage("permissionList must not be null or empty")
            )
            return
        }

        if (helper == null) {
            promise.resolve(ApiResult.failureWithMessage("helper is not initialised"))
            return
        }
        // The activity, not the handler, receives the popup info and the responder; the promise
        // settles when that responder's onError runs.
        helper?.let { activity.sendResult(permissionList, LegacyAppPermissionResponder(it, promise)) }
    }

    @ReactMethod
    fun requestSpecialPermission(reactTag: Int, requestJson: String?, raw: Promise) {
        val promise = PromiseResolver<ApiResult<PermissionStatus>>(raw)
        try {
            val permissionItem = JsonModel.fromJson(requestJson, PermissionItem::class.java)

            // A null current activity makes !! throw here, and the catch resolves a failure
            // result.
            helper!!.permissionManager.requestPermission(
                currentActivity!!,
                permissionItem.name,
                PermissionHelper.PermissionCallbackAdapter(SpecialPermissionCallback(promise))
            )
        } catch (error: Throwable) {
            promise.resolve(
                ApiResult.failureWithMessage(
                    error.message ?: ""
                )
            )
        }
    }

    /**
     * Creates a fresh handler from the host's context through the injected factory, then wraps it
     * in a PermissionHelper.
     */
    override fun initHelper(host: ReactHostActivity): PermissionHelper {
        return PermissionHelper(factory.init(host.context))
    }

    /**
     * Passed straight to checkPermission as a function; every status, granted or not, is resolved
     * as success data.
     */
    class CheckPermissionCallback(private val promise: PromiseResolver<ApiResult<PermissionStatus>>) :
        (PermissionStatus) -> Unit {
        override fun invoke(response: PermissionStatus) {
            promise.resolve(
                ApiResult.successWithData(
                    response
                )
            )
        }
    }

    /**
     * Same body as CheckPermissionCallback, but reached through PermissionCallbackAdapter on the
     * request path.
     */
    class SpecialPermissionCallback(private val promise: PromiseResolver<ApiResult<PermissionStatus>>) :
        (PermissionStatus) -> Unit {
        override fun invoke(response: PermissionStatus) {
            promise.resolve(
                ApiResult.successWithData(
                    response
                )
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {}

    /**
     * Only requestCode reaches the manager; resultCode and data are not passed on, and nothing
     * runs while helper is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        helper?.permissionManager?.onActivityResult(requestCode)
    }
}
