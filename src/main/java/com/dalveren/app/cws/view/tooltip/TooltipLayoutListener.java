/*
 * Waits for a global layout of the parent and then retries placing the tooltip. It unregisters
 * itself first, so each instance runs at most once. When the anchor and all three tooltip views
 * are laid out, it positions the tooltip and notifies the listener. When the anchor is attached
 * but not laid out, it waits on the anchor's own tree observer through a
 * KeyboardHeightLayoutListener. In every other case it calls showOnLayout, which places the
 * tooltip at once or adds a fresh listener like this one.
 */
package com.dalveren.app.cws.view.tooltip;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import com.renreren.login.v2.utils.KeyboardHeightLayoutListener;

import java.util.WeakHashMap;

public final class TooltipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PTooltipViewHolder viewHolder;
    public final ViewGroup parent;
    public final View anchorView;
    public final PTooltipViewHolder.DismissListener listener;

    @Override
    public void onGlobalLayout() {
        this.viewHolder.removeLayoutListener(this.parent);
        if (ViewCompat.isLaidOut(this.anchorView) &&
                ViewCompat.isLaidOut(this.viewHolder.pointerView) &&
                ViewCompat.isLaidOut(this.viewHolder.textView) &&
                ViewCompat.isLaidOut(this.viewHolder.tooltipView)) {
            this.viewHolder.positionTooltip(this.parent, this.anchorView);
            this.listener.onPositioned();
        } else if (!ViewCompat.isLaidOut(this.anchorView) && this.anchorView.isAttachedToWindow()) {
            this.viewHolder.removePendingLayoutListener(this.anchorView);
            this.viewHolder.pendingLayoutListener = new KeyboardHeightLayoutListener(
                    this.viewHolder, this.anchorView, this.parent, this.listener, 1);
            this.anchorView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(this.viewHolder.pendingLayoutListener);
        } else {
            this.viewHolder.showOnLayout(this.anchorView, this.parent, this.listener);
        }

    }


    public TooltipLayoutListener(View anchorView, ViewGroup parent, PTooltipViewHolder.DismissListener listener,
            PTooltipViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        this.parent = parent;
        this.anchorView = anchorView;
        this.listener = listener;
    }
}
