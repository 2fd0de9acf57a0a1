/*
 * Walks one view for a set of collections. A non-ViewGroup goes straight to
 * ViewTreeTraversal.hitTestView. A ViewGroup has its clip narrowed and is recorded as a
 * meet-condition view when opaque. Each of its children is then passed to
 * ViewTreeTraversal.traverseView, using the group's position as the offset. The children's results
 * are folded: a single result is passed upward, and a row of near screen-wide equal siblings is
 * recorded as a not-meet-condition view instead. The same ViewInfo is added to each collection's
 * list, and ViewInfo value equality keeps duplicates out.
 */
package com.dalveren.luban.common.lcp

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.facebook.react.views.view.ReactViewBackgroundDrawable
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class MeetConditionTraversal(
    private val activity: Activity,
    private val view: View,
    private val offsetX: Float,
    private val offsetY: Float,
    private val clipLeft: Int,
    private val clipTop: Int,
    private val clipWidth: Int,
    private val clipHeight: Int
) : (List<LcpCollection>) -> ViewInfo? {

    override fun invoke(meetConditionCollections: List<LcpCollection>): ViewInfo? {
        return if (view is ViewGroup) {
            traverseMeetCondition(meetConditionCollections)
        } else {
            ViewTreeTraversal.hitTestView(
                activity,
                view,
                offsetX,
                offsetY,
                clipLeft,
                clipTop,
                clipWidth,
                clipHeight,
                meetConditionCollections
            )
        }
    }

    private fun traverseMeetCondition(meetConditionCollections: List<LcpCollection>): ViewInfo? {
        var returnViewInfo: ViewInfo? = null
        // Child offsets subtract the scroll so that scrolled content lands where it is drawn,
        // while the clip below uses the unscrolled position.
        val posX = view.x + offsetX - view.scrollX
        val posY = view.y + offsetY - view.scrollY

        val left = (view.x + offsetX).toInt()
        val top = (view.y + offsetY).toInt()
        // Intersects the view's rectangle with the parent clip: left 50 and width 200 inside clip
        // 0..180 give clip left 50, right 180 and width 130. When there is no overlap, width or
        // height is clamped to 0.
        val newClipLeft = if (left < clipLeft) clipLeft else left
        val newClipTop = if (top < clipTop) clipTop else top
        val newClipRight = if (left + view.width > clipLeft + clipWidth) clipLeft + clipWidth else left + view.width
        val newClipBottom = if (top + view.height > clipTop + clipHeight) clipTop + clipHeight else top + view.height
        val newClipWidth = max(newClipRight - newClipLeft, 0)
        val newClipHeight = max(newClipBottom - newClipTop, 0)
        var firstChildHeight = Int.MAX_VALUE
        var firstChildWidth: Int? = null
        var isSiblingElement = true
        var childCount = 0
        var firstChildViewInfo: ViewInfo? = null
        // Fully visible with a background whose color, if known, has no transparency
        val isOpaque = if (view.alpha == 1.0f && view.background != null) {
            val color: Int? = when (view.background) {
                is ColorDrawable -> (view.background as ColorDrawable).color
                is ReactViewBackgroundDrawable -> (view.background as ReactViewBackgroundDrawable).color
                else -> null
            }
            // Any background drawable other than these two gives no color and counts as opaque.
            color == null || Color.alpha(color) == 255
        } else {
            false
        }
        val currentOpaqueViewInfo = if (isOpaque) ViewInfo(
                posX,
                posY,
                view.width,
                view.height,
                newClipLeft,
                newClipTop,
                newClipWidth,
                newClipHeight,
                view,
                true
            ) else null
        if (currentOpaqueViewInfo != null) {
            meetConditionCollections.forEach {
                if (!it.meetConditionViews.contains(currentOpaqueViewInfo)) {
                    it.meetConditionViews.add(currentOpaqueViewInfo)
                }
            }
        }
        var prevChillViewInfo: ViewInfo? = null
        val group = view as ViewGroup
        for (i in 0 until group.childCount) {
            val childView = group.getChildAt(i) ?: continue
            val prevTmp = prevChillViewInfo
            val childViewInfo = ViewTreeTraversal.traverseView(
                activity,
                childView,
                posX,
                posY,
                newClipLeft,
                newClipTop,
                newClipWidth,
                newClipHeight,
                meetConditionCollections
            )

            if (childViewInfo != null) {
                // Siblings: nearly screen-wide children of equal size, placed side by side in one row
                if (isSiblingElement) {
                    val childHeight = childViewInfo.height
                    isSiblingElement = childViewInfo.width <= ScreenSizes.getScreenWidth() && childViewInfo.width >= ScreenSizes.getScreenWidth() * .9 && childHeight > 0 && childHeight < ScreenSizes.getScreenHeight()
                    if (prevTmp != null) {
                        val deltaX = abs(childViewInfo.posX - prevTmp.posX).toInt()
                        // The && chain short-circuits, so the integer division only runs once the
                        // width is at least 90% of the screen and so non-zero. With a 1080-pixel
                        // screen and density 3, children 1000 wide at posX 0 and 1000 give deltaX
                        // 1000, quotient 1 and remainder 0, so they stay siblings.
                        isSiblingElement = isSiblingElement && abs(childViewInfo.width - prevTmp.width) < ScreenSizes
                            .getScreenDensity() && abs(childViewInfo.height - prevTmp.height) < ScreenSizes
                            .getScreenDensity() && deltaX / childViewInfo.width > 0 && deltaX % childViewInfo.width < ScreenSizes.getScreenDensity() && childViewInfo.posY == prevTmp.posY
                    }
                } else {
                    // Once a pair fails, the flag stays false for every later child.
                    isSiblingElement = false
                }

                // Only children with a result are counted. firstChildHeight keeps the smallest
                // such height, while firstChildWidth is overwritten with the last such width.
                childCount++
                firstChildHeight = min(firstChildHeight, childViewInfo.height)
                firstChildWidth = childViewInfo.width
                prevChillViewInfo = childViewInfo
            }

            // Set only by a child with a result, so this ends as the last child's non-null result.
            if (childViewInfo != null) firstChildViewInfo = childViewInfo
        }
        // A single child result becomes this group's result; in every other case the method
        // returns null.
        if (childCount == 1) {
            returnViewInfo = firstChildViewInfo
        } else if (firstChildWidth != null && firstChildHeight > 0 && isSiblingElement && childCount > 1) {
            // The opaque record is reused when present. Otherwise the row is described by this
            // view's width, the shortest child height and, for the clip, the last child's width.
            val notMeetConditionViewInfo = currentOpaqueViewInfo ?: ViewInfo(
                    posX,
                    posY,
                    view.width,
                    firstChildHeight,
                    newClipLeft,
                    newClipTop,
                    firstChildWidth,
                    firstChildHeight,
                    view
                )
            meetConditionCollections.forEach {
                if (!it.notMeetConditionViews.contains(notMeetConditionViewInfo)) {
                    it.notMeetConditionViews.add(notMeetConditionViewInfo)
                }
            }
        }
        return returnViewInfo
    }
}
