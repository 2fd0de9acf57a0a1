/*
 * Exposes getAuthorizationCredential to React Native and answers its promise with a ProtoResponse.
 * For type 1 it registers a ConnectEventListener in LifecycleDelegate's shared listener list. It
 * also adds a LifecycleResumeObserver when the current activity is an AppCompatActivity, marks the
 * delegate active and shows the SecurityPromptManager prompt with a NotInstalledListener. These
 * three helpers share the delegate's active flag and one ResolverCallback, so whichever reports
 * first clears the flag and the others stay quiet. Any other type, or a missing activity, resolves
 * at once with STATE_UNKNOWN_ERR and a JSON message.
 */
package com.renreren.login.v2.rnmodule

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.renreren.login.v2.model.bean.AuthAgentData
import com.renreren.login.v2.rnmodule.delegate.ConnectEventListener
import com.renreren.login.v2.rnmodule.delegate.LifecycleDelegate
import com.renreren.login.v2.rnmodule.delegate.LifecycleResumeObserver
import com.renreren.login.v2.rnmodule.delegate.NotInstalledListener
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
class GAOAuthAgentModule(
    reactContext: ReactApplicationCompatContext,
) : CompatReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "GAOAuthAgentKit"
        private val TAG = "GAOAuthAgentKit"
        /**
         * These codes go to JS as the ProtoResponse code and inside the JSON message; 0 and 1
         * arrive on DelegateResult.code, while 2 and 3 are raised by the resume observer and the
         * not-installed listener.
         */
        const val STATE_UNKNOWN_ERR = -1
        const val STATE_SUCCESS = 0
        const val STATE_USER_CANCEL = 1
        const val STATE_BACK_SHOPEEPAY_BY_SELF = 2
        const val STATE_AUTH_APP_NOT_INSTALL = 3

        /** Resolves the JS promise with an auth result: its code and message, as ResolverCallback.onFailed does. */
        @JvmStatic
        fun resolveAuthResult(module: GAOAuthAgentModule, code: Int, message: String, resolver: PromiseResolver2<ProtoResponse>) {
            resolver.resolve(ProtoResponse.withCode(code, message))
        }
    }

    /**
     * Created once per module instance and reused by every call, so a later call works with the
     * same active flag.
     */
    private val delegate by lazy { LifecycleDelegate() }


    @ReactMethod
    fun getAuthorizationCredential(
        loginMode: Int, type: Int, params: String?, promise: Promise
    ) {
        Logger2.logDebug(
            TAG,
            "call getAuthorizationCredential type = $type params =$params"
        )
        val protoResponse = PromiseResolver2<ProtoResponse>(promise)
        val activity = currentActivity
        if (activity != null) {
            activity.runOnUiThread {
                val lifecycleDelegate = delegate
                // The activity is read again on the UI thread because it can change between the
                // check above and this block running.
                val currentActivity = this.currentActivity ?: return@runOnUiThread
                val callback = ResolverCallback(protoResponse)
                when (type) {
                    1 -> {
                        // Clearing first leaves only this call's ConnectEventListener registered,
                        // dropping any listener from an earlier call.
                        LifecycleDelegate.listeners.clear()
                        LifecycleDelegate.listeners.add(
                            ConnectEventListener(
                                lifecycleDelegate,
                                callback
                            )
                        )
                        if (currentActivity is AppCompatActivity) {
                            // Registering an observer on a resumed lifecycle immediately
                            // dispatches onResume to it, so this flag lets the observer ignore
                            // that first call instead of reading it as the user coming back.
                            val isResumeOnStart = Ref.BooleanRef()
                            if ((currentActivity as ComponentActivity).lifecycle.currentState == Lifecycle.State.RESUMED) {
                                isResumeOnStart.element = true
                            }

                            (currentActivity as ComponentActivity).lifecycle.addObserver(
                                LifecycleResumeObserver(
                                    isResumeOnStart,
                                    lifecycleDelegate,
                                    callback,
                                    currentActivity
                                )
                            )
                        }
                        // The flag is set before the prompt shows; each listener clears it when it
                        // reports, and the resume observer reports only while it is still true.
                        lifecycleDelegate.active = true
                        ServiceRouter.getService(SecurityPromptManager::class.java)
                            ?.showPrompt(
                                currentActivity,
                                false,
                                NotInstalledListener(lifecycleDelegate, callback),
                                null
                            )
                    }
                    else -> {
                        val json = JsonObject()
                        json.addProperty("code", STATE_UNKNOWN_ERR)
                        json.addProperty("message", "type=$type not support")
                        val str = json.toString()
                        // For example, type 2 sends code -1 with the message
                        // {"code":-1,"message":"type=2 not support"}.
                        callback.onFailed(STATE_UNKNOWN_ERR, STATE_UNKNOWN_ERR, str, str)
                    }
                }
            }
        } else {
            val json = JsonObject()
            json.addProperty("code", STATE_UNKNOWN_ERR)
            json.addProperty("message", "activity is null")
            // This path resolves directly, without a ResolverCallback.
            protoResponse.resolve(ProtoResponse.withCode(STATE_UNKNOWN_ERR, json.toString()))
        }
    }

    /**
     * Adapts ResponseCallback results to the JS promise: success wraps the AuthAgentData, and
     * failure passes the code and message.
     */
    private class ResolverCallback(val resolver: PromiseResolver2<ProtoResponse>) :
        ResponseCallback<AuthAgentData> {
        override fun onSuccess(value: AuthAgentData) {
            resolver.resolve(ProtoResponse.success(value))
        }

        override fun onFailed(errCode: Int, port: Int, message: String?, detail: String?) {
            // Only errCode and message are used; a null message resolves nothing.
            message?.let { resolver.resolve(ProtoResponse.withCode(errCode, it)) }
        }
    }

    override fun getName(): String = NAME
}
