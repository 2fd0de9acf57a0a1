/*
 * View model for the OTP screen that sends the resend cooldown to the UI through LiveData.
 * `onBundleReceived` loads the forget-password bean and the cooldown seconds, publishes the OTP
 * phone number, then starts the cooldown. `startCoolDown` reuses the existing `OtpCountDownTimer`
 * unless the duration has changed.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.common.ui.model.ErrorInfo
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel

class VerifyOtpViewModel(application: Application) : BaseViewModel(application) {
    @JvmField val coreLazy = lazy { ForgetPasswordApi() }
    /**
     * The duration is in milliseconds, 30 s by default, and is compared against each new request
     * to decide whether the timer can be reused.
     */
    var coolDownDurationMs = 30_000
    var coolDownSeconds: Int = 0
    var countDownTimer: OtpCountDownTimer? = null

    var forgetPasswordBean: ForgetPasswordBean? = null

    @JvmField val otpPhoneNumLiveData = MutableLiveData<String?>()
    @JvmField val coolDownStateLiveData = MutableLiveData<CoolDownState>()
    @JvmField val toastLiveData = MutableLiveData<ErrorInfo>()
    @JvmField val forgetPasswordLiveData = MutableLiveData<ForgetPasswordBean>()
    @JvmField val loadingLiveData2 = MutableLiveData<ErrorInfo>()

    override fun onBundleReceived(bundle: Bundle) {
        forgetPasswordBean = bundle.getSerializable("key_forget_password_bean") as ForgetPasswordBean?
        coolDownSeconds = bundle.getSerializable("key_cool_down_duration") as Int
        otpPhoneNumLiveData.value = forgetPasswordBean?.otpPhoneNum
        startCoolDown(coolDownSeconds)
    }

    fun startCoolDown(coolDownSeconds: Int) {
        coolDownStateLiveData.value = CoolDownState(1, 0)
        // For example, 0 or a negative value gives 30,000 ms, and 60 gives 60,000 ms.
        val coolDownMills = if (coolDownSeconds <= 0) 30_000 else coolDownSeconds * 1000

        // A new timer is built only on the first call or when the duration changes. For example,
        // 60 then 60 reuses the timer, while 60 then 45 cancels it and creates another.
        if (countDownTimer == null || this.coolDownDurationMs != coolDownMills) {
            countDownTimer?.cancel() // 确保之前的Timer被取消
            this.coolDownDurationMs = coolDownMills
            countDownTimer = OtpCountDownTimer(this, coolDownMills.toLong())
        }
        // `start` runs on every call, whether the timer is new or reused.
        countDownTimer!!.start()
    }

    class CoolDownState(@JvmField val state: Int, @JvmField val seconds: Int)
}
