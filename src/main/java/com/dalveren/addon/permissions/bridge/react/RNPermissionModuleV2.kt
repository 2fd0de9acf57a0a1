/*
 * Offers the same JavaScript methods as RNPermissionModule, built on the sdkv2 base module with
 * PromiseCallback wrappers. Each call parses JSON, validates it and hands the work to a
 * PermissionModuleHelper created in initHelper. List checks go to its provider with an
 * AppPermissionResponderV2, and popup requests go to the current activity with a
 * ReactPermissionCallback. Special permissions go to its helper property with function callbacks,
 * and activity results are passed to that property by request code.
 */
package com.dalveren.addon.permissions.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionItem
import com.dalveren.addon.permissions.proto.PermissionList
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.addon.permissions.proto.PermissionResponseData
import com.dalveren.addon.permissions.proto.PermissionStatus
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNPermissionModuleV2.NAME)
class RNPermissionModuleV2(
    ctx: ReactApplicationContext,
    private val factory: PermissionHandler.PermissionHandlerFactory
) : ReactBaseActivityResultModule<PermissionModuleHelper>(ctx) {

    companion object {
        const val NAME = "GAAppPermission"
    }

    override fun getName() = NAME

    @ReactMethod
    fun checkAppPermission(reactTag: Int, requestJson: String?, raw: Promise?) {
        // The raw Promise may be null; it is wrapped as is, and every outcome below goes through
        // this wrapper.
        val promise = PromiseCallback<ApiResult<PermissionResponseData>>(raw)

        val permissionList = JsonModel.fromJson(
            requestJson,
            PermissionList::class.java
        )

        // A null parse result and a list without permissions are treated alike and produce a
        // failure result.
        if (permissionList == null || !permissionList.hasPermissions()) {
            promise.resolve(
                ApiResult.failureWithMessage("permissionList must not be null or empty")
            )
            return
        }

        // Resolves a failure naming the module when helper is null, so the promise never stays
        // pending on that path.
        if (helper == null) {
            promise.resolve(ApiResult.failureWithMessage("GAAppPermission is not initialised"))
            return
        }

        // The check runs against the application context, with no reactTag or activity test, and
        // settles through AppPermissionResponderV2.onError.
        helper?.let {
            it.provider.requestPermissions(
                reactApplicationContext,
                permissionList,
                AppPermissionResponderV2(it, promise)
            )
        }
    }

    @ReactMethod
    fun checkSpecialPermission(reactTag: Int, requestJson: String?, raw: Promise) {
        val promise = PromiseCallback<ApiResult<PermissionStatus>>(raw)
        // Any throw from parsing, from the !! on a null helper, or from checkPermission is turned
        // into a failure result by the catch.
        try {
            val permissionItem = JsonModel.fromJson(requestJson, PermissionItem::class.java)
            // helper!!.helper is the helper property of the PermissionModuleHelper, not the
            // module's own helper.
            helper!!.helper.checkPermission(permissionItem.name, PermissionCallbackV2(promise))
        } catch (error: Throwable) {
            // An exception without a message yields a failure with an empty string.
            promise.resolve(
                ApiResult.failureWithMessage(
                    error.message ?: ""
                )
            )
        }
    }

    @ReactMethod
    fun requestAppPermission(reactTag: Int, requestJson: String?, raw: Promise?) {
        val promise = PromiseCallback<ApiResult<PermissionResponseData>>(raw)

        // Requests are refused unless isMatchingReactTag accepts reactTag, which the check methods
        // do not test.
        if (!isMatchingReactTag(reactTag)) {
            promise.resolve(
                ApiResult.failureWithMessage("Screen is not on top")
            )
            return
        }

        // Held in a local so the is-check below smart-casts it for the sendResult call.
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

        // The request body is a PermissionPopupInfo, validated by the same null-or-empty rule as
        // the check path.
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
            promise.resolve(ApiResult.failureWithMessage("GAAppPermission is not initialised"))
            return
        }

        // The activity receives the popup info together with the callback that carries the
        // promise.
        helper?.let { activity.sendResult(permissionList, ReactPermissionCallback(it, promise)) }
    }

    @ReactMethod
    fun requestSpecialPermission(reactTag: Int, requestJson: String?, raw: Promise) {
        val promise = PromiseCallback<ApiResult<PermissionStatus>>(raw)
        try {
            val permissionItem = JsonModel.fromJson(requestJson, PermissionItem::class.java)

            // Needs a non-null current activity; without one, !! throws and the catch resolves a
            // failure.
            helper!!.helper.requestPermission(
                currentActivity!!,
                permissionItem.name,
                PermissionModuleHelper.PermissionCallbackAdapter(SpecialPermissionCallbackV2(promise))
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
     * The handler is built from the host's context. PermissionModuleHelper pairs it with a
     * PermissionHelper.
     */
    override fun initHelper(host: ReactHostActivity): PermissionModuleHelper {
        // A new handler is made per call through the injected factory.
        return PermissionModuleHelper(factory.init(host.context))
    }

    /**
     * Given to checkPermission directly as a function type; it resolves every status as success
     * data.
     */
    class PermissionCallbackV2(private val promise: PromiseCallback<ApiResult<PermissionStatus>>) :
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
     * Same body as PermissionCallbackV2, but used on the request path through
     * PermissionCallbackAdapter.
     */
    class SpecialPermissionCallbackV2(private val promise: PromiseCallback<ApiResult<PermissionStatus>>) :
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both the module's helper and its helper property are null-safe here; only requestCode is
        // passed on.
        helper?.helper?.onActivityResult(requestCode)
    }
}
