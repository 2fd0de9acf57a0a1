/*
 * Animates a tab host's height frame by frame: each animated value becomes the pager height, and
 * the host gets that plus the tab strip height, for example 120 + 500 = 620, before layout and
 * yoga sizes are refreshed.
 */
package com.ixbevo.dynamic.render.view.tab

import android.animation.ValueAnimator
import com.facebook.yoga.android.YogaLayout

class HeightAnimationListener(
    private val host: TabView,
    private val targetHeight: Int?
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values, or this cast fails.
        val vh = animation.animatedValue as Int
        host.viewPager.layoutParams.height = vh
        val layoutParams = host.layoutParams
        layoutParams?.height = host.tabLayout.height + vh
        host.viewPager.requestLayout()
        host.requestLayout()
        (host.parent as? YogaLayout)?.invalidate(host)
        host.duContext.template?.syncYogaSize()
    }
}
