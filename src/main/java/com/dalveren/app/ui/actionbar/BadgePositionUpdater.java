/*
 * Runnable that places a BadgeView at the top end of its parent. It measures the badge without
 * constraints, lays it out at a computed left and top, copies the same offsets into its margin
 * layout params, and then requests a layout. The two branches differ only in their offsets: the
 * rightAligned branch uses the compact top values, and the other branch uses the regular ones. In
 * dot mode the badge is a fixed square of spacingLarge; a count badge uses its measured size and
 * an end margin that is dropped for counts above 99. With no parent, only requestLayout runs.
 */
package com.dalveren.app.ui.actionbar;

import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.android.appkit.tools.AppTools;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.dalveren.design.badgeview.BadgeView;

public final class BadgePositionUpdater implements Runnable {
    public final boolean rightAligned;
    public final BadgeView badgeView;
    public final int badgeCount;

    @Override
    public final void run() {
        boolean z = rightAligned;
        BadgeView badgeView2 = badgeView;
        int i = badgeCount;
        int margin = 0;
        if (z) {
            if (badgeView2.getParent() != null) {
                // The cast requires the badge's layout params to be MarginLayoutParams.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) badgeView2.getLayoutParams();
                // makeMeasureSpec(0, 0) gives size 0 in UNSPECIFIED mode, so the badge measures to
                // its content.
                badgeView2.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                if (badgeView2.dotMode) {
                    int endMargin = SampleTimestamps.spacingMedium;
                    // Uses the parent's layout-params width rather than its measured width, so the
                    // math assumes the parent has a fixed pixel width.
                    int parentWidth = ((View) badgeView2.getParent()).getLayoutParams().width;
                    int dotSize = SampleTimestamps.spacingLarge;
                    // For example, a 40 px parent, an 8 px dot and a 4 px margin give left = 40 -
                    // 8 - 4 = 28, leaving the dot's right edge 4 px inside the parent.
                    int left = parentWidth - dotSize - endMargin;
                    int top = SampleTimestamps.dotCompactTop;
                    badgeView2.layout(left, top, left + dotSize, dotSize + top);
                    // The margins are written as well as the layout() bounds, so the position
                    // survives the next layout pass, which replaces bounds set by hand.
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.rightMargin = endMargin;
                    // rightMargin and the RTL-aware end margin are both given the same value.
                    marginLayoutParams.setMarginEnd(endMargin);
                } else {
                    // Counts above 99 get no end margin
                    if (i <= 99) {
                        margin = SampleTimestamps.spacingSmall;
                    }
                    // A count of 100 leaves margin 0, so the badge's right edge meets the
                    // parent's; a count of 99 keeps spacingSmall.
                    int left = ((View) badgeView2.getParent()).getLayoutParams().width - badgeView2.getMeasuredWidth() - margin;
                    int top = SampleTimestamps.spacingCompactTop;
                    badgeView2.layout(left, top, badgeView2.getMeasuredWidth() + left, badgeView2.getMeasuredHeight() + top);
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.rightMargin = margin;
                    marginLayoutParams.setMarginEnd(margin);
                }
            }
            // Runs whether or not a parent was found, and the return skips the regular branch
            // below.
            badgeView2.requestLayout();
            return;
        }
        if (badgeView2.getParent() != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) badgeView2.getLayoutParams();
            badgeView2.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            if (badgeView2.dotMode) {
                // A 7 dp end margin converted to pixels, where the other cases use a
                // SampleTimestamps spacing.
                int endMargin = AppTools.dpToPx(7);
                int parentWidth = ((View) badgeView2.getParent()).getLayoutParams().width;
                int dotSize = SampleTimestamps.spacingLarge;
                int left = parentWidth - dotSize - endMargin;
                int top = SampleTimestamps.dotTop;
                badgeView2.layout(left, top, left + dotSize, dotSize + top);
                marginLayoutParams2.topMargin = top;
                marginLayoutParams2.rightMargin = endMargin;
                marginLayoutParams2.setMarginEnd(endMargin);
            } else {
                // Same rule as the compact branch: counts above 99 keep margin 0.
                if (i <= 99) {
                    margin = SampleTimestamps.spacingMedium;
                }
                int left = ((View) badgeView2.getParent()).getLayoutParams().width - badgeView2.getMeasuredWidth() - margin;
                int top = SampleTimestamps.spacingLarge;
                badgeView2.layout(left, top, badgeView2.getMeasuredWidth() + left, badgeView2.getMeasuredHeight() + top);
                marginLayoutParams2.topMargin = top;
                marginLayoutParams2.rightMargin = margin;
                marginLayoutParams2.setMarginEnd(margin);
            }
        }
        badgeView2.requestLayout();
    }

    public BadgePositionUpdater(boolean z, BadgeView badgeView2, int i) {
        this.rightAligned = z;
        this.badgeView = badgeView2;
        this.badgeCount = i;
    }
}
