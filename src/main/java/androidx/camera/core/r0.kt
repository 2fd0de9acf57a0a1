package androidx.camera.core

import com.dalveren.app.network.diagnosis.NetDiagnosisTask
import com.dalveren.app.ui.auth2.spp.tocsdk.LoginResponseHolder
import com.dalveren.dalnezo.auth.common.util.KeyboardShowTask
import com.dalveren.dalnezo.auth.databinding.VerificationInputBinding
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOTPFragment
import com.renreren.login.ui.widget.CaptchaDialog

/**
 * Posted tasks of the app's code that the shrinker put here; kind says whose body runs: 3 shows
 * the keyboard for the captcha dialog's input once the dialog shows, 6 collects the network
 * diagnosis's network info on its own thread, 9 tells the login flow that adding the phone number
 * succeeded (off the bus thread), 14 clears the reset OTP input of the forgotten-password page.
 */
class r0(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            3 -> {
                val dialog = target as CaptchaDialog
                KeyboardShowTask(dialog.context, dialog.captchaInput).run()
            }
            6 -> NetDiagnosisTask.collectNetworkInfo(target as NetDiagnosisTask)
            9 -> (target as LoginResponseHolder).notifySuccess()
            14 -> {
                val fragment = target as VerifyOTPFragment
                (fragment.getContentBinding() as VerificationInputBinding).verificationInput.setText("")
            }
            else -> android.util.Log.i("camera.core.r0", "kind $kind has no work for $target")
        }
    }
}
