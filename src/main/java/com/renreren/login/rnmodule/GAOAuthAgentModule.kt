/*
 * Exposes getAuthorizationCredential to React Native, which resolves a JS promise with a
 * ProtoResponse carrying an authorization result or an error code. The call moves to the current
 * activity's UI thread. For type 1 it resets the pending-listener list on
 * ActivityLifecycleObserver, adds a ConnectResultListener, attaches a lifecycle observer, marks
 * the lazily created delegate as resumed and shows the SecurityPromptManager prompt with an
 * InstallCheckListener. All of these share one delegate and one AuthCallback wrapping the promise.
 * A missing activity or any other type yields STATE_UNKNOWN_ERR (-1).
 */
package com.renreren.login.rnmodule

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.renreren.login.model.bean.AuthAgentData
import com.renreren.login.rnmodule.delegate.ActivityLifecycleObserver
import com.renreren.login.rnmodule.delegate.ConnectResultListener
import com.renreren.login.rnmodule.delegate.`GAOauthAgentDelegate$initLifecycleObserver$1`
import com.renreren.login.rnmodule.delegate.InstallCheckListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.addons.sspauthsdk.proto.ProtoResponse
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.SecurityPromptManager
import kotlin.jvm.internal.Ref

@ReactModule(name = GAOAuthAgentModule.NAME)
class GAOAuthAgentModule(reactContext: ReactApplicationCompatContext) :
    CompatReactContextBaseJavaModule(reactContext) {

    /**
     * Created on first use and then shared by every type-1 call on this module instance;
     * pendingListeners is reached through the class, not through this instance.
     */
    private val delegate by lazy { ActivityLifecycleObserver() }

    @ReactMethod
    fun getAuthorizationCredential(
        merchantId: Int,
        type: Int,
        params: String?,
        promise: Promise
    ) {
        Logger2.logDebug(TAG, "call getAuthorizationCredential type = $type params =$params")
        // The promise is wrapped once, so the success path and every error path resolve through
        // the same PromiseResolver2.
        val promiseResolver = PromiseResolver2<ProtoResponse>(promise)
        val activity = currentActivity
        // With no activity, the promise resolves at once with a JSON body of code -1 and message
        // "activity is null", and nothing is sent to the UI thread.
        if (activity != null) {
            // runOnUiThread runs the block directly when already on the UI thread and posts it
            // otherwise.
            activity.runOnUiThread {
                runAuthorizationCredential(type, params, promiseResolver)
            }
        } else {
            promiseResolver.resolve(
                ProtoResponse.withCode(
                    STATE_UNKNOWN_ERR,
                    JsonObject().apply {
                        addProperty("code", STATE_UNKNOWN_ERR)
                        addProperty("message", "activity is null")
                    }.toString()
                )
            )
        }
    }

    override fun getName(): String = NAME

    private fun runAuthorizationCredential(
        type: Int,
        param: String?,
        promiseResolver: PromiseResolver2<ProtoResponse>
    ) {
        // The activity is read again after the post. If it is gone, the promise resolves with
        // STATE_UNKNOWN_ERR.
        val activity = currentActivity
        if (activity == null) {
            promiseResolver.resolve(
                ProtoResponse.withCode(
                    STATE_UNKNOWN_ERR,
                    JsonObject().apply {
                        addProperty("code", STATE_UNKNOWN_ERR)
                        addProperty("message", "activity is null")
                    }.toString()
                )
            )
            return
        }
        // One AuthCallback feeds all the listeners and observers built below.
        val callback: ResponseCallback<AuthAgentData> = AuthCallback(promiseResolver)
        when (type) {
            1 -> {
                // Clearing first leaves exactly one pending ConnectResultListener right after the
                // add, so a repeated type-1 call replaces the earlier one instead of piling up.
                ActivityLifecycleObserver.pendingListeners.clear()
                ActivityLifecycleObserver.pendingListeners.add(ConnectResultListener(delegate, callback))
                // The lifecycle observer is attached only for an AppCompatActivity; isResumed
                // records whether the activity was RESUMED at this moment, for example false while
                // it is still STARTED.
                if (activity is AppCompatActivity) {
                    val isResumed = Ref.BooleanRef()
                    isResumed.element =
                        activity.lifecycle.currentState == Lifecycle.State.RESUMED
                    activity.lifecycle.addObserver(
                        `GAOauthAgentDelegate$initLifecycleObserver$1`(
                            isResumed,
                            delegate,
                            callback,
                            activity
                        )
                    )
                }
                // Set to true on every type-1 call, whatever state the activity is in.
                delegate.resumed = true
                val securityPromptService =
                    ServiceRouter.instance.getService(SecurityPromptManager::class.java)
                // If SecurityPromptManager is not registered, the safe call skips the prompt
                // without reporting anything.
                securityPromptService?.showPrompt(
                    activity,
                    false,
                    InstallCheckListener(delegate, callback),
                    null
                )
            }

            else -> {
                // Unsupported types report through the same callback with the JSON as both data
                // and message, so type=2 resolves with code -1 and message "type=2 not support".
                val message = JsonObject().apply {
                    addProperty("code", STATE_UNKNOWN_ERR)
                    addProperty("message", "type=$type not support")
                }.toString()
                callback.onFailed(STATE_UNKNOWN_ERR, STATE_UNKNOWN_ERR, message, message)
            }
        }
    }

    companion object {
        /** The Java form of the call on [module], for RnDispatchTask posting it to the UI thread. */
        @JvmStatic
        fun runAuthorizationCredential(
            module: GAOAuthAgentModule,
            type: Int,
            param: String?,
            promiseResolver: PromiseResolver2<ProtoResponse>
        ) = module.runAuthorizationCredential(type, param, promiseResolver)

        private const val TAG = "GAOAuthAgentKit"
        const val NAME = "GAOAuthAgentKit"
        /**
         * STATE_SUCCESS is 0; the codes below are 1 to 3 for specific outcomes and -1 for unknown
         * errors.
         */
        internal const val STATE_SUCCESS = 0

        // 用户取消了授权免登
        const val STATE_USER_CANCEL = 1

        // 用户点击返回钱包按钮返回了钱包
        internal const val STATE_BACK_SHOPEEPAY_BY_SELF = 2

        // 钱包未安装
        internal const val STATE_AUTH_APP_NOT_INSTALL = 3

        // 未知错误
        internal const val STATE_UNKNOWN_ERR = -1
    }

    /**
     * Adapts ResponseCallback to the promise: success wraps the AuthAgentData in
     * ProtoResponse.success, and failure builds the response from code and data only, leaving out
     * subCode and message.
     */
    class AuthCallback(private val resolver: PromiseResolver2<ProtoResponse>) : ResponseCallback<AuthAgentData> {
        override fun onSuccess(value: AuthAgentData) {
            resolver.resolve(ProtoResponse.success(value))
        }

        override fun onFailed(code: Int, subCode: Int, data: String?, message: String?) {
            // Only a non-null data string resolves the promise; a failure with null data does not
            // touch the resolver here.
            if (data != null) {
                resolver.resolve(ProtoResponse.withCode(code, data))
            }
        }
    }
}
