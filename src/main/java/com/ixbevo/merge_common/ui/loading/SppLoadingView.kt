/*
 * Shows a three-ball loading indicator whose balls bounce in a staggered wave while the view is
 * attached. The constructor picks a layout size, inflates it into this view and collects the balls
 * in order. On attach, each ball gets a still delay animation that grows with its index, and
 * AnimationLoopListener then starts an endless bounce. On detach, the animations are cleared.
 */
package com.ixbevo.merge_common.ui.loading

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beeasy.toppay.R

class SppLoadingView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs, 0) {

    private val balls = ArrayList<View>()
    private var rootLayout: ConstraintLayout? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PDefaultLoader)
        // first attribute selects the loader size: non-zero is middle, zero is small
        val style = ta.getInt(0, 1)
        ta.recycle()
        val res = if (style != 0) {
            R.layout.p_layout_default_loader_middle
        } else {
            R.layout.p_layout_default_loader_small
        }
        rootLayout = LayoutInflater.from(context).inflate(res,this, true) as
            ConstraintLayout
        balls.clear()
        balls.add(rootLayout!!.findViewById(R.id.ball_1))
        balls.add(rootLayout!!.findViewById(R.id.ball_2))
        // The order added here sets the stagger: ball_1 starts bouncing first and ball_3 last.
        balls.add(rootLayout!!.findViewById(R.id.ball_3))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val handler = Handler()
        for (i in balls.indices) {
            val view = balls[i] as ImageView
            val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f
            )
            // Index times 150 ms gives delays of 0, 150 and 300 ms; all deltas are zero, so the
            // ball stays still until the listener starts its bounce.
            animation.duration = (i * 150).toLong()
            // repeating bounce animation, started once the staggered delay ends
            val loopAnimation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                -0.2f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0.2f
            )
            // In reverse mode each 300 ms pass moves the ball from 0.2 of its own height above
            // rest to 0.2 below, then back, so one full cycle takes 600 ms.
            loopAnimation.duration = 300L
            loopAnimation.repeatCount = TranslateAnimation.INFINITE
            loopAnimation.repeatMode = TranslateAnimation.REVERSE
            animation.setAnimationListener(AnimationLoopListener(view, loopAnimation))

            view.startAnimation(animation)
        }
    }

    /**
     * Stops each ball's bounce, which never ends on its own; a later attach builds new animations.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        for (b in balls) {
            (b as ImageView).clearAnimation()
        }
    }


}
