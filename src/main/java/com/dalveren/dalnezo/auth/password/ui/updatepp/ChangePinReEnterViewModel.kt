/*
 * Runs the second PIN entry: resetPin encrypts it, compares it with the first entry held on the
 * SetupPswBean from the bundle, and by updatePpType sends one of three ForgetPasswordApi requests
 * with a callback object. Those callbacks call finishSetPin on success or handleSetPinError on
 * failure, which end loading, clear sendingRequest and publish results through the LiveData
 * fields. Error 24 opens a 2FA page; open2FAPage saves the request context in fields that
 * twoFAObserver later reads to resend the change with 2FA data. finishSetPin answers
 * PasswordManager's setPinCallback.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.event.Event2
import com.dalveren.sdk.event.EventListener2
import com.dalveren.sdk.modules.ui.navigator.NavigationPath
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.ui.model.ErrorInfo
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel
import org.json.JSONObject
import text.LogHelper
import java.lang.ref.WeakReference

class ChangePinReEnterViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set to true when the re-entered PIN matches the first one and false when it does not; only
     * resetPin writes it.
     */
    val pinMatched: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * False after any handled error, true after finishSetPin.
     */
    val completed: MutableLiveData<Boolean> = MutableLiveData()
    val exception: MutableLiveData<ExceptionBean> = MutableLiveData()
    val errorMessage: MutableLiveData<ErrorInfo> = MutableLiveData()
    /**
     * resetPin sets it true before comparing PINs; finishSetPin and handleSetPinError set it
     * false.
     */
    val sendingRequest: MutableLiveData<Boolean> = MutableLiveData()
    val passwordCore = ForgetPasswordApi()
    var setupBean: SetupPswBean? = null
    /**
     * Assigned by SetPinCallback just before finishSetPin, which hands it to setPinCallback.
     */
    var setPinResponse: SetPinResponse? = null
    /**
     * Held weakly so this view model does not keep the Activity alive while the 2FA page is open;
     * twoFAObserver skips its work once the Activity is collected.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * requestId, reqNo, extension and changePinType are saved by open2FAPage and read back by
     * twoFAObserver to build the 2FA change request.
     */
    var requestId: String? = null
    var reqNo: String? = null
    var extension: String? = null
    var changePinType: Int? = null

    override fun onBundleReceived(bundle: Bundle) {
        setupBean = bundle.getSerializable("key_set_password_bean") as SetupPswBean?
    }

    fun resetPin(activity: FragmentActivity?, password: String) {
        // Without the bean there is no first input to compare against, so nothing is sent and
        // sendingRequest is left untouched.
        if (setupBean == null) {
            LogHelper.logInfo(TAG, "[resetPin] setupPswBean is null.")
            return
        }
        sendingRequest.setValue(true)
        setupBean?.let {
            val pinEncryptedReInput = ForgetPasswordApi.encryptPin(password)
            // Stored before the comparison, so the bean keeps the latest re-entry even when it
            // does not match.
            it.pinEncryptedReInput = pinEncryptedReInput
            if (it.pinEncryptedFirstInput == pinEncryptedReInput) {
                showLoading()
                pinMatched.value = true
                // 2 changes the PIN with secureToken, 1 and 4 both go through setPin, 3 sets it
                // for the forgot-PIN flow with requestIdForForgettingPin; any other value sends no
                // request.
                when (it.updatePpType) {
                    2 -> {
                        passwordCore.changePin(it.secureToken, it.pinEncryptedReInput, ChangePinCallback(this, activity, it))
                    }
                    1 -> {
                        requestSetPin(activity, it)
                    }
                    3 -> {
                        passwordCore.setPinForForgetting(it.requestIdForForgettingPin, it.pinEncryptedReInput, ForgetPinCallback(this, activity, it))
                    }
                    4 -> {
                        requestSetPin(activity, it)
                    }
                    else -> {}
                }
            } else {
                pinMatched.value = false
            }
        }
    }

    /**
     * 设置密码
     */
    private fun requestSetPin(activity: FragmentActivity?, setupBean: SetupPswBean) {
        passwordCore.setPin(setupBean, SetPinCallback(this, activity, setupBean))
    }

    fun handleSetPinError(errorCode: Int, originErrorCode: Int, activity: Activity?, requestId: String?, errorMsg: String, errData: String?) {
        // Falls back to 0 when the bean is missing; for a type-3 bean the event carries
        // set_pin_type = 3.
        val value = setupBean?.updatePpType ?: 0
        val param = mapOf("set_pin_type" to value)
        AuthTracker.logEvent(
            "set_pin",
            201005,
            "second set pin error",
            errorCode,
            errorMsg,
            param
        )
        hideLoading()
        sendingRequest.value = false
        completed.value = false
        // Error 17 maps to exceptionType 1 with code 5, error 2 to exceptionType 2 with code 6;
        // PinUpdateObserver's kind 0 turns the posted bean into an exception page.
        when (errorCode) {
            2, 17 -> {
                var exceptionType = 2
                var code = 6
                if (errorCode == 17) {
                    exceptionType = 1
                    code = 5
                }
                val exceptionBean = ExceptionBean().apply {
                    this.exceptionType = exceptionType
                    this.errorCode = code
                    this.originErrorCode = originErrorCode
                    info = errorMsg
                }
                exception.postValue(exceptionBean)
            }
            // Acts only with an Activity and errData; errData must hold a flow_2fa object with
            // extension, req_no and change_pin_type, and a missing key or bad JSON is caught and
            // logged. Callers that pass null errData, such as SetPinCallback, get no 2FA page for
            // 24.
            24 -> {
                activity?.let {
                    try {
                        LogHelper.logInfo(TAG, "handle2FAErrCodeForChangePin code: $errorCode, errData: $errData")
                        errData?.let {
                            val jsonObject = JSONObject(it).getJSONObject("flow_2fa")
                            val extension = jsonObject.getString("extension")
                            val reqNo = jsonObject.getString("req_no")
                            val changePinType = jsonObject.getInt("change_pin_type")
                            open2FAPage(changePinType, activity, requestId, reqNo, extension)
                            LogHelper.logInfo(TAG, "handle2FAErrCodeForChangePin open2FARNPage")
                        }
                    } catch (e: Exception) {
                        LogHelper.logInfo(TAG, "handle2FAErrCodeForChangePin error: $e")
                    }
                }
            }
            else -> {
                // setValue, unlike the postValue above, must run on the main thread.
                errorMessage.setValue(ErrorInfo(errorCode, errorMsg))
            }
        }
    }

    fun open2FAPage(changPinType: Int, activity: Activity?, requestId: String?, reqNo: String?, extension: String?) {
        LogHelper.logInfo(TAG, "open2FARNPage reqNo: $reqNo, extension: $extension, changePinType: $changPinType")
        activityRef = WeakReference(activity)
        this.requestId = requestId
        this.reqNo = reqNo
        this.extension = extension
        this.changePinType = changPinType
        // The listener is registered before navigating, under the same name that is passed to the
        // page as noti_name.
        SdkRegistry.getEventEmitter().asyncStoreListener("2FA_Flow_Result", twoFAObserver)
        val props = JsonObject().apply {
            addProperty("from", "spp")
            addProperty("channel", "us")
            addProperty("scenario", "change_pin")
            addProperty("extension", extension)
            addProperty("req_no", reqNo)
            addProperty("noti_name", "2FA_Flow_Result")
        }
        // With no navigator module the call is skipped without error.
        SdkRegistry.modules?.navigator
            ?.navigate(activity, NavigationPath.forPath("/rn/@shopee-rn/shopeepay/NATIVE_TO_RN_2FA_TRANSPARENT_PAGE"), props)
    }

    /**
     * 监听2FA流程结果
     */
    val twoFAObserver: EventListener2 = object : EventListener2 {
        // Reacts to any event on that name without reading its contents: calls bridgeListener
        // first, as onCleared does, then resends the change through changePinWith2FA if the
        // Activity still exists, the bean has an encrypted re-entry and changePinType was saved.
        override fun onEvent(event: Event2) {
            LogHelper.logInfo(TAG, "change pin 2FA observer onEvent: $event")
            SdkRegistry.getEventEmitter().bridgeListener("2FA_Flow_Result", twoFAObserver)
            try {
                val activity = activityRef?.get()
                if (activity != null) {
                    val bean = setupBean
                    val secureToken = bean?.secureToken
                    // return leaves onEvent when there is no encrypted re-entry to send.
                    val pinEncryptedReInput = bean?.pinEncryptedReInput ?: return
                    changePinType?.let {
                        changePinWith2FA(activity, secureToken, pinEncryptedReInput, requestId, reqNo, extension, it)
                    }
                }
            } catch (e: Exception) {
                LogHelper.logError(TAG, "change pin 2FA observer onEvent handle error: $e")
            }
        }
    }

    /**
     * 携带2FA结果修改密码
     */
    private fun changePinWith2FA(activity: Activity, secureToken: String?, pinEncryptedReInput: String, requestId: String?, reqNo: String?, extension: String?, changePinType: Int) {
        // The result goes to ChangePinWith2FACallback, which gets the same requestId.
        passwordCore.changePinWith2FA(
            secureToken,
            pinEncryptedReInput,
            requestId,
            reqNo,
            extension,
            changePinType,
            ChangePinWith2FACallback(this, activity, requestId)
        )
    }

    /**
     * 设置密码完成
     */
    fun finishSetPin() {
        hideLoading()
        sendingRequest.value = false
        completed.value = true
        // The flow's caller (PasswordManager.startUpdatePassword) gets the answer once.
        with(PasswordManager.getInstance()) {
            // Cleared before onSuccess runs, so a nested or later finishSetPin finds null.
            setPinCallback?.let {
                setPinCallback = null
                it.onSuccess(setPinResponse)
            }
        }
    }

    override fun onCleared() {
        // Calls bridgeListener for the 2FA listener, the same call onEvent makes, before the view
        // model goes away.
        SdkRegistry.getEventEmitter().bridgeListener("2FA_Flow_Result", twoFAObserver)
        super.onCleared()
    }

    companion object {
        private const val TAG = "ChangePinReEnterViewModel"
    }
}
