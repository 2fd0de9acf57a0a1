package com.google.mlkit.vision.common.internal

import androidx.fragment.app.Fragment
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPinCallback
import okhttp3.utils.AddressHelper
import okhttp3.utils.ShpOKHttpContext

/**
 * The httpdns IP filter, under the short name the shrinker gave it: which of a host's resolved
 * IPs the OkHttp address blacklist (ShpOKHttpConfig) holds. The shrinker gave the same name to
 * the log uploader's log file finder (LogUploader.logFileFinder) and to the forget-PIN screens'
 * helper (VerifyOTPFragment.helper, VerifyKycFragment.helper, made with new h()), which hold no
 * state: the companion is itself an h, so the name h still stands for one shared instance. h and e
 * are the attribute arrays (R.styleable) of PVerificationInput and BaseButton, which the shrinker
 * also placed here.
 */
open class h {
    companion object : h() {
        @JvmField
        val h: IntArray = R.styleable.PVerificationInput

        @JvmField
        val e: IntArray = R.styleable.BaseButton

        /** The IPs of ips that are blacklisted, in their order; empty for a null list. */
        @JvmStatic
        fun a(ips: List<String>?): List<String> {
            val filtered = ArrayList<String>()
            if (ips == null) {
                return filtered
            }
            val blacklist = ShpOKHttpContext.get().config.addressBlackList
            for (ip in ips) {
                if (AddressHelper.ipExistsInBlacklist(ip, blacklist)) {
                    filtered.add(ip)
                }
            }
            return filtered
        }

        /**
         * Passes on the bean of a passed forget-PIN check (OTP or KYC): like a passed face match
         * (VerifyFaceMatchingHelper), it opens the set-PIN page in mode 3 under the bean's
         * requestId, with ForgetPinCallback reporting the outcome, and closes the host activity.
         * A detached fragment does nothing.
         */
        @JvmStatic
        fun c(fragment: Fragment, bean: ForgetPasswordBean) {
            val activity = fragment.activity ?: return
            PasswordManager.getInstance().startUpdatePassword(activity, 3, null, bean.requestId, null, ForgetPinCallback())
            activity.finish()
        }
    }
}
