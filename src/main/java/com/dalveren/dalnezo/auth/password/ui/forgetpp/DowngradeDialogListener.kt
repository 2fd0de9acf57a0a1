/*
 * Handles a dialog button by continuing the forget-password flow in downgraded form, then
 * dismisses the dialog. The bean and a downgraded flag are passed under the same two keys, either
 * as extras for a new ForgetPasswordActivity or as navigation arguments for the captcha page.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.common.databinding.FragmentContainerBinding
import com.dalveren.dalnezo.common.ui.NavHostActivity

class DowngradeDialogListener(
    val navMode: Int,
    val activity: Activity,
    val bean: ForgetPasswordBean
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // nav mode 4 opens a new activity; otherwise the current nav host moves on
        if (navMode == 4) {
            val intent = Intent()
            intent.setClass(activity.applicationContext, ForgetPasswordActivity::class.java)
            // ForgetPasswordActivity.onNavGraphReady reads this bean under the same key to pick
            // its first page, e.g. verification type 3 opens the KYC page.
            intent.putExtra("key_forget_password_bean", bean)
            intent.putExtra("key_forget_password_is_downgraded", true)
            activity.startActivity(intent)
        } else {
            val data = Bundle()
            data.putSerializable("key_forget_password_bean", bean)
            // This branch needs a NavHostActivity whose binding is a FragmentContainerBinding
            // hosting a NavHostFragment, or the casts throw.
            data.putBoolean("key_forget_password_is_downgraded", true)

            ((activity as NavHostActivity).supportFragmentManager.findFragmentById((activity.binding as FragmentContainerBinding).fragmentContainer.id) as NavHostFragment)
                .navController.navigate(R.id.VerifyCaptchaFragment, data)
        }

        try {
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }
}
