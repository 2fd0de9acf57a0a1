/*
 * Undoes the skeleton state that SkeletonRNViewHolder.onStatusLoading sets up. The header
 * container is hidden and made transparent. The empty container becomes opaque and visible, full
 * width (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT), and is then relaid out.
 */
package com.dalveren.app.cws.view;

import android.view.View;

import com.dalveren.sz.picuploadsdk.Logger2;

public final class SkeletonHeightAnimator2 {
    public static final void onHeightAnimationEnd(SkeletonRNViewHolder v) {
        Logger2.e("CwsContentActivity",
                "[SkeletonRNViewHolder] startHeightChangeAnimation animEnd");
        v.binding.headerContainer.setVisibility(View.GONE);
        v.binding.headerContainer.setAlpha(0.0F);
        v.binding.emptyContainer.setAlpha(1.0F);
        v.binding.emptyContainer.setVisibility(View.VISIBLE);
        v.binding.emptyContainer.getLayoutParams().width = -1;
        v.binding.emptyContainer.getLayoutParams().height = -2;
        v.binding.emptyContainer.requestLayout();
    }
}
