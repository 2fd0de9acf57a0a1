/*
 * A shared LiveData observer whose kind decides what target is and what each value means: 0 shows
 * an exception page from an ExceptionBean for ChangePinReEnterFragment and closes its activity, 1
 * fills a BiometricGuideActivity's image and three texts from a BiometricGuideBean, and any other
 * kind copies a MessageData into the fragment's activity view model. A target or value that does
 * not fit the kind throws ClassCastException.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricGuideBean
import com.dalveren.dalnezo.auth.databinding.SppActivityBiometricGuideBinding
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean
import com.dalveren.dalnezo.auth.ui.BiometricGuideActivity
import com.dalveren.dalnezo.common.ui.BaseBindingFragment
import com.dalveren.dalnezo.common.ui.model.MessageData
import com.dalveren.sz.picuploadsdk.Logger2

class PinUpdateObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as ChangePinReEnterFragment
                val bean = o as ExceptionBean?
                if (bean != null) {
                    // ForwardingCallback hands exception-page failures to setPinCallback as code
                    // 17.
                    PasswordManager.getInstance().showExceptionPage(fragment.activity, bean, ForwardingCallback())
                    val activity: Activity? = fragment.activity
                    // Skipped when the activity is gone or already finishing.
                    if (activity != null && !activity.isFinishing) {
                        activity.finish()
                    }
                }
            }
            1 -> {
                val activity = target as BiometricGuideActivity
                // Unlike kind 0, a null value throws here.
                val bean = o as BiometricGuideBean
                val imageView: ImageView = (activity.getContentBinding() as SppActivityBiometricGuideBinding).ivGuide
                val image: Drawable? = bean.image
                // skipped when the view already shows this drawable
                if (!Logger2.isSameDrawable(image, imageView)) {
                    imageView.setImageDrawable(image)
                }
                (activity.getContentBinding() as SppActivityBiometricGuideBinding).tvTopTip.setText(bean.topTip)
                (activity.getContentBinding() as SppActivityBiometricGuideBinding).tvBottomTip.setText(bean.bottomTip)
                (activity.getContentBinding() as SppActivityBiometricGuideBinding).useButton.setText(bean.buttonTip)
            }
            else -> (target as BaseBindingFragment<*, *>).getActivityViewModel().msgData.setValue(o as MessageData?)
        }
    }
}
