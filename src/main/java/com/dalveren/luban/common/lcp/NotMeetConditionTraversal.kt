/*
 * Has the same callable shape as MeetConditionTraversal, but every view, ViewGroup or not, goes
 * straight to ViewTreeTraversal.hitTestView with the given offset, clip and collections, and its
 * result is returned unchanged.
 */
package com.dalveren.luban.common.lcp

import android.app.Activity
import android.view.View

internal class NotMeetConditionTraversal(
    private val activity: Activity,
    private val view: View,
    private val offsetX: Float,
    private val offsetY: Float,
    private val clipLeft: Int,
    private val clipTop: Int,
    private val clipWidth: Int,
    private val clipHeight: Int
) : (List<LcpCollection>) -> ViewInfo? {

    override fun invoke(notMeetConditionCollections: List<LcpCollection>): ViewInfo? {
        return ViewTreeTraversal.hitTestView(
            activity,
            view,
            offsetX,
            offsetY,
            clipLeft,
            clipTop,
            clipWidth,
            clipHeight,
            notMeetConditionCollections
        )
    }
}
