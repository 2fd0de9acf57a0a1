/*
 * Exposes NFC and host card emulation control to React Native JavaScript under the module name
 * GAHce. Each @ReactMethod resolves its Promise with a DataResponse, either through
 * PromiseResolver2 or as a Gson JSON string, and failure codes are NfcSupportState ordinals.
 * detectNfcSupport checks the adapter and can end in the turn-on-NFC dialog, in the system
 * default-payment chooser or in handleNfcStatus. startService and stopService pair foreground
 * dispatch on the current Activity with starting or stopping HceHostApduService and with setting
 * or clearing its shared static reactInstance. onCommandResponse forwards UI replies to the
 * handlers in HceResponseHandlers.
 */
package com.dalveren.nfc.hce.bridge

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.cardemulation.CardEmulation
import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.nfc.tech.NfcA
import android.nfc.tech.NfcB
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.navigator.JsonModel
import com.dalveren.navigator.NavigatorJson
import com.dalveren.nfc.hce.HceResponseHandlers
import com.dalveren.nfc.hce.HceUtils
import com.dalveren.nfc.hce.NfcSupportState
import com.dalveren.nfc.hce.service.HceHostApduService
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext
import com.dalveren.splogger.SpLogger

@ReactModule(name = ReactNfcHceModule.MODULE_NAME)
class ReactNfcHceModule(val reactContext: ReactApplicationCompatContext) : CompatReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return MODULE_NAME
    }

    /**
     * 检测hce是否支持
     */
    @ReactMethod
    fun detectHCESupport(promise: Promise) {
        // The status is always returned through DataResponse.error with the status ordinal as its
        // code, so the JS side reads the code field rather than a success flag to learn the state.
        val resultState = HceUtils.checkHceStatus(reactContext)
        SpLogger.log(TAG, "detectHCESupport, hceStatus:$resultState", null)
        val dataResponse = DataResponse.error<JsonModel>(resultState.ordinal, "")
        promise.resolve(NavigatorJson.gson.toJson(dataResponse))
    }

    /**
     * 检测nfc支持
     */
    @ReactMethod
    fun detectNfcSupport(params: String, promise: Promise) {
        // Every path resolves this resolver: a missing Activity, the dialog's callbacks, the
        // default-payment chooser, handleNfcStatus or the catch block.
        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        SpLogger.log(TAG, "detectNfcSupport params->$params", null)
        try {
            // The Activity is needed both for the adapter and for showing the dialog or the
            // chooser, so without one the call fails at once with an empty error.
            if (null == currentActivity) {
                resolver.resolve(DataResponse.error())
                return
            }

            // Malformed params make this parse throw, and the catch block reports the exception
            // text.
            val nfcRequest = BridgeJsonUtils.fromJson(params, HceDetectingRequest::class.java)
            val nfcAdapter = NfcAdapter.getDefaultAdapter(currentActivity!!)
            // getDefaultAdapter returns null on devices without NFC hardware. For example, a
            // present adapter with isEnabled false gives NFC_SUPPORTED_BUT_OFF.
            val nfcState = when {
                nfcAdapter == null -> NfcSupportState.NFC_NOT_SUPPORTED
                nfcAdapter.isEnabled -> NfcSupportState.NFC_SUPPORTED_AND_ON
                else -> NfcSupportState.NFC_SUPPORTED_BUT_OFF
            }
            // Only the off state with shouldTurnOnNfc true shows the dialog. Off with
            // shouldTurnOnNfc false goes on to the default-payment check and, if that passes,
            // reports NFC_SUPPORTED_BUT_OFF.
            if (nfcState == NfcSupportState.NFC_SUPPORTED_BUT_OFF && nfcRequest.shouldTurnOnNfc) {
                showNfcPopup(currentActivity!!, resolver)
            } else {
                // When NFC is present, the default-payment check comes before the NFC state is
                // reported, so when this app is not the default wallet, the caller gets the
                // default-payment result instead of the NFC state.
                val defaultWallet = nfcState == NfcSupportState.NFC_NOT_SUPPORTED ||
                    HceUtils.isDefaultPayment(reactContext, null)
                if (defaultWallet) {
                    handleNfcStatus(nfcState, resolver)
                } else {
                    showDefaultPayPopup(currentActivity!!, resolver)
                }
            }
        } catch (ex: Exception) {
            // This also catches anything thrown by the HceUtils calls or by starting an activity,
            // and sends ex.toString() as the message.
            resolver.resolve(DataResponse.error(ex.toString()))
        }
    }

    /**
     * UI层回传的指令响应分发给已注册的处理器
     */
    @ReactMethod
    fun onCommandResponse(params: String?, promise: Promise) {
        SpLogger.log(TAG, "onCommandResponse params->$params", null)
        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        // Both null and "" are rejected before any parsing.
        if (params.isNullOrEmpty()) {
            resolver.resolve(DataResponse.error("params is empty"))
        } else {
            try {
                val message = BridgeJsonUtils.fromJson(params, HceResponse::class.java)
                // Every handler gets this same callback. The promise is settled only when a
                // handler calls it, because nothing here resolves it on the success path.
                val callback = { data: DataResponse<JsonModel> -> resolver.resolve(data) }
                for (handler in HceResponseHandlers.handlers) {
                    handler(message, callback)
                }
            } catch (ex: java.lang.Exception) {
                // The catch also covers exceptions thrown by the handlers, which are reported with
                // this same format error.
                resolver.resolve(DataResponse.error("params format error"))
            }
        }
    }

    /**
     * 启动Nfc服务
     */
    @ReactMethod
    fun startService(params: String?, promise: Promise) {
        // Foreground dispatch is enabled first. It only logs and returns when there is no current
        // Activity, and the service is started regardless.
        enableForegroundDispatch()
        val dataResponse: DataResponse<*>
        SpLogger.log(
            "HceHostApduService",
            "startService --> reactContextGlobal ->" + HceHostApduService.reactInstance?.hashCode(),
            null
        )
        // reactInstance is set before the service starts, so the service can reach this React
        // context as soon as it runs. The log above shows the previous instance's hash for
        // comparison.
        HceHostApduService.reactInstance = reactContext
        // startService returns the service's ComponentName, or null when no such service is found,
        // and the null case maps to an error response.
        if (reactContext.startService(Intent(reactContext, HceHostApduService::class.java)) != null) {
            dataResponse = DataResponse.success<JsonModel>()
            promise.resolve(NavigatorJson.gson.toJson(dataResponse))
        } else {
            dataResponse = DataResponse.error<JsonModel>()
            promise.resolve(NavigatorJson.gson.toJson(dataResponse))
        }
    }

    /**
     * 停止Nfc服务
     */
    @ReactMethod
    fun stopService(params: String?, promise: Promise) {
        disableForegroundDispatch()
        SpLogger.log(
            "HceHostApduService",
            "stopService --> reactContextGlobal ->" + HceHostApduService.reactInstance?.hashCode(),
            null
        )
        // The shared instance is cleared before the service is stopped, so the service no longer
        // reaches this React context.
        HceHostApduService.reactInstance = null
        var dataResponse: DataResponse<*>
        // stopService returns true only when a matching running service was stopped, so stopping a
        // service that is not running resolves an error.
        if (reactContext.stopService(Intent(reactContext, HceHostApduService::class.java))) {
            dataResponse = DataResponse.success<JsonModel>()
            promise.resolve(NavigatorJson.gson.toJson(dataResponse))
        } else {
            dataResponse = DataResponse.error<JsonModel>()
            promise.resolve(NavigatorJson.gson.toJson(dataResponse))
        }
    }

    /**
     * 按nfc状态回传结果
     */
    private fun handleNfcStatus(state: NfcSupportState, resolver: PromiseResolver2<DataResponse<JsonModel>>?) {
        // Success carries no code. Each failure uses its NfcSupportState ordinal as the code, so
        // reordering that enum changes the numbers JS receives. A null resolver means the result
        // is dropped.
        when (state) {
            NfcSupportState.NFC_SUPPORTED_AND_ON -> {
                resolver?.resolve(
                    DataResponse.success()
                )
            }

            NfcSupportState.NFC_NOT_SUPPORTED -> {
                resolver?.resolve(
                    DataResponse.error(
                        NfcSupportState.NFC_NOT_SUPPORTED.ordinal,
                        "Nfc is not supported"
                    )
                )
            }

            NfcSupportState.NFC_SUPPORTED_BUT_OFF -> {
                resolver?.resolve(
                    DataResponse.error(
                        NfcSupportState.NFC_SUPPORTED_BUT_OFF.ordinal,
                        "Nfc supported but currently off"
                    )
                )
            }

            NfcSupportState.NFC_SUPPORTED_USER_DENIED -> {
                resolver?.resolve(
                    DataResponse.error(
                        NfcSupportState.NFC_SUPPORTED_USER_DENIED.ordinal,
                        "User denied"
                    )
                )
            }

            NfcSupportState.NFC_SUPPORTED_USER_OPEN_SETTINGS -> {
                resolver?.resolve(
                    DataResponse.error(
                        NfcSupportState.NFC_SUPPORTED_USER_OPEN_SETTINGS.ordinal,
                        "User opened device settings"
                    )
                )
            }

            else -> {
                // Any state not listed above, such as NFC_SUPPORT_NOT_DEFAULT_PAYMENT, is reported
                // as NFC_UNKNOWN_ERR.
                resolver?.resolve(
                    DataResponse.error(
                        NfcSupportState.NFC_UNKNOWN_ERR.ordinal,
                        "unknown err"
                    )
                )
            }
        }
    }

    /**
     * 提示弹窗的回调逻辑
     */
    private fun onNfcPopupResponse(opened: Boolean, resolver: PromiseResolver2<DataResponse<JsonModel>>?) {
        // Both outcomes are error codes, because NFC is still off at this point. The settings
        // button maps to USER_OPEN_SETTINGS, while the cancel button or a dismissal maps to
        // USER_DENIED.
        val state =
            if (opened) NfcSupportState.NFC_SUPPORTED_USER_OPEN_SETTINGS else NfcSupportState.NFC_SUPPORTED_USER_DENIED
        handleNfcStatus(state, resolver)
    }

    private fun showDefaultPayPopup(activity: Activity, resolver: PromiseResolver2<DataResponse<JsonModel>>) {
        if (!activity.isFinishing) {
            // The chooser asks the user to make HceHostApduService the default service for the
            // payment category.
            val setDefaultIntent = Intent(CardEmulation.ACTION_CHANGE_DEFAULT)
            setDefaultIntent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT)
            setDefaultIntent.putExtra(
                CardEmulation.EXTRA_SERVICE_COMPONENT,
                ComponentName(
                    activity.applicationContext,
                    HceHostApduService::class.java
                )
            )
            activity.startActivity(setDefaultIntent)
            // This resolves right after the chooser is launched, without waiting for the user's
            // choice. A caller learns the outcome only by calling detectNfcSupport again.
            resolver.resolve(
                DataResponse.error(
                    NfcSupportState.NFC_SUPPORT_NOT_DEFAULT_PAYMENT.ordinal,
                    "tip user set spp as default payment"
                )
            )
        } else {
            resolver.resolve(DataResponse.error(NfcSupportState.NFC_UNKNOWN_ERR.ordinal, "activity has finished"))
        }
    }

    /**
     * 提示打开nfc开关弹窗UI层面处理
     */
    private fun showNfcPopup(context: Context, resolver: PromiseResolver2<DataResponse<JsonModel>>?) {
        // The type check also narrows context to Activity for isFinishing and the builder. A
        // non-Activity context is reported the same way as a finished Activity.
        if (context !is Activity || context.isFinishing) {
            resolver?.resolve(DataResponse.error(NfcSupportState.NFC_UNKNOWN_ERR.ordinal, "activity has finished"))
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(com.beeasy.toppay.R.string.spp_hce_description_switch_on_nfc)
        builder.setPositiveButton(
                com.beeasy.toppay.R.string.spp_hce__settings,
                DialogInterface.OnClickListener { dialog, which ->
                    onNfcPopupResponse(
                        true,
                        resolver
                    )
                    // The promise is already resolved before the NFC settings screen opens, so the
                    // result says only that the user chose settings, not that NFC was turned on.
                    context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }
            )
            .setNegativeButton(
                com.beeasy.toppay.R.string.spp_hce_label_cancel,
                DialogInterface.OnClickListener { dialog, which ->
                    onNfcPopupResponse(
                        false,
                        resolver
                    )
                }
            ).setOnCancelListener {
                // A back press cancels the dialog without any button. This listener counts that as
                // a denial, so the promise is still resolved.
                onNfcPopupResponse(false, resolver)
            }.show()
    }

    companion object {
        /**
         * Both the annotation and getName read this constant, so JavaScript finds the module under
         * this one name, and changing it breaks every JS caller.
         */
        const val MODULE_NAME = "GAHce"
        private const val TAG = "ReactNfcHceModule"

        /** The NFC popup's cancel button, in the form DialogClickListener calls: the user declined to open the settings. */
        @JvmStatic
        fun onCancelClicked(
            module: ReactNfcHceModule,
            resolver: PromiseResolver2<DataResponse<JsonModel>>?,
            dialog: DialogInterface,
            which: Int
        ) {
            module.onNfcPopupResponse(false, resolver)
        }
    }

    /**
     * This undoes enableForegroundDispatch for the current Activity. With no Activity it only
     * logs.
     */
    private fun disableForegroundDispatch() {
        SpLogger.log(TAG, "enableForegroundDispatch called", null)
        if (null == currentActivity) {
            SpLogger.log(TAG, "enableForegroundDispatch currentActivity is null", null)
            return
        }

        try {
            // Errors are logged and not rethrown, including a null adapter on a device without NFC
            // and a call made while the Activity is not in the foreground.
            NfcAdapter.getDefaultAdapter(currentActivity).disableForegroundDispatch(currentActivity)
        } catch (exp: Exception) {
            SpLogger.log(TAG, "disableForegroundDispatch e=" + exp.message, null)
        }
    }

    /**
     * 让当前Activity在前台时优先接收NFC标签的intent
     */
    @SuppressLint("NewApi")
    private fun enableForegroundDispatch() {
        SpLogger.log(TAG, "enableForegroundDispatch called", null)
        if (currentActivity == null) {
            SpLogger.log(TAG, "enableForegroundDispatch  currentActivity is null", null)
            return
        }

        // These filters cover all three tag-discovery actions, so any of them is routed to this
        // Activity while it is in front.
        var mFilters = arrayOf(
            IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
            IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
            IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        )

        // Each inner array is one alternative, and a tag matches when it has every tech of any one
        // inner array. A tag offering just one of these eight techs is therefore enough.
        var mTechList = arrayOf(
            arrayOf<String>(NfcF::class.java.name),
            arrayOf<String>(NfcA::class.java.name),
            arrayOf<String>(NfcB::class.java.name),
            arrayOf<String>(NfcV::class.java.name),
            arrayOf<String>(NdefFormatable::class.java.name),
            arrayOf<String>(IsoDep::class.java.name),
            arrayOf<String>(MifareClassic::class.java.name),
            arrayOf<String>(Ndef::class.java.name)
        )

        // The intent targets the current Activity's own class. FLAG_ACTIVITY_SINGLE_TOP makes the
        // tag intent reach the running instance through onNewIntent rather than a new copy.
        val nfcIntent =
            Intent(currentActivity, currentActivity?.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The PendingIntent must be mutable so the system can add the tag extras; Android 12 and
        // later require this to be stated explicitly.
        val pendingIntent =
            PendingIntent.getActivity(currentActivity, 0, nfcIntent, PendingIntent.FLAG_MUTABLE)

        val mAdapter = NfcAdapter.getDefaultAdapter(currentActivity)
        // Without an NFC adapter nothing is registered, and no error is reported.
        if (null != mAdapter) {
            try {
                mAdapter.enableForegroundDispatch(
                    currentActivity,
                    pendingIntent,
                    mFilters,
                    mTechList
                )
            } catch (exp: Exception) {
                // The adapter throws when the Activity is not resumed or the call is not on the
                // main thread. Such errors are only logged, so startService still goes on to start
                // the service.
                SpLogger.log(TAG, "enableForegroundDispatch  exp=" + exp.message, null)
            }
        }
    }
}
