package com.renreren.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Opens the login module's own screens with the extras the caller built.
 */
object InnerRouter {
    /**
     * Opens the OTP screen; LoginOTPActivity reads the phone number and terms from the bundle.
     */
    fun gotoOTPPage(activity: Activity, bundle: Bundle) {
        val intent = Intent(activity, LoginOTPActivity::class.java)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }
}
