package com.google.mlkit.vision.common.internal

import androidx.fragment.app.Fragment
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPasswordActivity
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPinCallback
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.utils.AddressHelper
import okhttp3.utils.ShpOKHttpContext

/**
 * The httpdns IP filter, under the short name the shrinker gave it: which of a host's resolved
 * IPs the OkHttp address blacklist (ShpOKHttpConfig) holds. The shrinker gave the same name to
 * the log uploader's log file finder (LogUploader.logFileFinder) and to the forgot-PIN pages'
 * helper (VerifyOTPFragment, VerifyKycFragment), which hold no state: each creates its own h().
 * h and e are the attribute arrays (R.styleable) of PVerificationInput and BaseButton, which the
 * shrinker also placed here.
 */
class h {

    companion object {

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
         * The log files directly in dirPath last written between start and end (both in the
         * uploader's "yyyy-MM-dd-HH-mm-ss" form, inclusive); empty for a missing folder, null when
         * a time cannot be read.
         */
        @JvmStatic
        fun b(dirPath: String?, start: String?, end: String?): List<File>? {
            val format = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH)
            val from: Long
            val to: Long
            try {
                from = format.parse(start ?: return null)?.time ?: return null
                to = format.parse(end ?: return null)?.time ?: return null
            } catch (e: ParseException) {
                return null
            }
            val found = ArrayList<File>()
            val files = File(dirPath ?: return found).listFiles() ?: return found
            for (file in files) {
                if (file.isFile && file.lastModified() in from..to) {
                    found.add(file)
                }
            }
            return found
        }

        /**
         * The forgot-PIN flow's step after the OTP or KYC verification succeeded: as after face
         * matching, the set-PIN page opens for the reset (mode 3) under the verified request id, and
         * the forgot-PIN host closes.
         */
        @JvmStatic
        fun c(fragment: Fragment, bean: ForgetPasswordBean?) {
            val activity = fragment.activity ?: return
            PasswordManager.getInstance().startUpdatePassword(activity, 3, null, bean?.requestId, null, ForgetPinCallback())
            if (activity is ForgetPasswordActivity) {
                activity.finish()
            }
        }
    }
}
