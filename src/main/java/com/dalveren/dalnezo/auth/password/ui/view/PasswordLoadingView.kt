/*
 * Shows a spinning loading image for the numeric password screen; startLoading makes the view
 * visible and then runs a single shared rotation.
 */
package com.dalveren.dalnezo.auth.password.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.beeasy.toppay.R

/**
 * 输入数字密码界面的加载view
 */
public class PasswordLoadingView @JvmOverloads constructor(
     context: Context,
     attrs: AttributeSet?,
     defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * Built by RotateAnimationFactory on the first startLoading and reused by later calls.
     */
    private val rotateAnimation: RotateAnimation by lazy(RotateAnimationFactory)

    init {
        setImageResource(R.drawable.spp_password_loading)
    }

    public fun startLoading() {
        visibility = VISIBLE
        startAnimation(rotateAnimation)
    }
}
