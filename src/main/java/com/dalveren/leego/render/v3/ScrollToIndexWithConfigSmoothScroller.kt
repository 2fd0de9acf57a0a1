/*
 * Smooth scroller that snaps the target item to the top and shifts the final distance by a
 * vertical offset configured in dp on the recycler view. The offset is read on every calculation,
 * so changing it affects later scrolls.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import com.dalveren.leego.render.utility.DPUtil

class ScrollToIndexWithConfigSmoothScroller(
    private val dreRecyclerView: DRERecyclerView,
    context: Context
) : LinearSmoothScroller(context) {

    override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
        // A zero offset leaves the base distance unchanged; any other value is converted from dp
        // with the application context and added to the base distance.
        return if (dreRecyclerView.offsetYOfScrollToIndexConfig != 0f) {
            super.calculateDyToMakeVisible(view, snapPreference) +
                    DPUtil.dp2px(
                        dreRecyclerView.context.applicationContext,
                        dreRecyclerView.offsetYOfScrollToIndexConfig * 1.0f
                    )
        } else {
            super.calculateDyToMakeVisible(view, snapPreference)
        }
    }

    override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }
}
