/*
 * Supplies the loading spin as a function object so it can be handed to lazy. Each call builds a
 * new endless linear turn about the view's centre, taking 1080 ms per rotation.
 */
package com.dalveren.dalnezo.auth.password.ui.view

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

public object RotateAnimationFactory : () -> RotateAnimation {

    public override fun invoke(): RotateAnimation {
        val ra = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        ra.interpolator = LinearInterpolator()
        ra.duration = 1080
        ra.repeatCount = Animation.INFINITE
        return ra
    }
}
