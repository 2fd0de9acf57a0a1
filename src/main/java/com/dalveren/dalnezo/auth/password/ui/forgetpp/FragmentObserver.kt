/*
 * A second shared LiveData observer keyed by type. Type 0 shows a toast with a non-empty message
 * on the captcha page. Any other type sets the top margin of the activity's root view from an
 * overlay flag.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import com.dalveren.dalnezo.common.ui.ToastUtil

class FragmentObserver(viewModel: Any?, val type: Int) : Observer<Any?> {
    val viewModel: Any?

    override fun onChanged(p0: Any?) {
        when (type) {
            0 -> {
                val fragment: VerifyCaptchaFragment = viewModel as VerifyCaptchaFragment
                val text: String = p0 as String
                VerifyCaptchaFragment.DEFAULT_CODE
                if (!TextUtils.isEmpty(text)) {
                    // Skipped when the fragment has no context, for example after it is detached.
                    fragment.context?.let { ToastUtil.showToastText(it, text) }
                }
            }
            else -> {
                val activity = viewModel as BaseBindingActivity<*, *>
                val overlayValue = p0 as Boolean?
                BaseBindingActivity.defaultValue
                // For nonzero types the flag must be non-null, or the !! throws.
                val overlay = overlayValue!!
                val params = activity.binding.root
                    .layoutParams as ViewGroup.MarginLayoutParams
                // an overlaid page draws under the status bar
                val topMargin: Int = if (overlay) 0 else activity.statusBarHeight
                params.topMargin = topMargin
            }
        }
    }

    init {
        this.viewModel = viewModel
    }
}
