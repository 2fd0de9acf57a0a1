/*
 * A Runnable that smooth-scrolls a view, which must be a RecyclerView or the cast throws. It
 * scrolls by targetY minus the owner's collapsibleHeight read at run time: 500 − 150 scrolls down
 * 350.
 */
package com.dalveren.react.sdkv2.view.scrollcoordinator.v2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.react.sdk.view.scrollcoordinator.v2.BaseScrollCoordinatorView

class ScrollRunnable(@JvmField val view: View, @JvmField val targetY: Int, @JvmField val owner: BaseScrollCoordinatorView) : Runnable {

    override fun run() {
        (view as RecyclerView).smoothScrollBy(0, targetY - owner.collapsibleHeight)
    }
}
