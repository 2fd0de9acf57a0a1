/*
 * Owns one tooltip's state and its holder, and dismisses the tooltip after a tap, when
 * hideRunnable fires, or on a direct call. The constructor builds the holder from the anchor's
 * context, registers the attach and click listeners, and leaves state at STATE_HIDDEN (4).
 */
package com.dalveren.app.cws.view.tooltip;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;


public final class TooltipController {
    public int state = TooltipController.STATE_HIDDEN;
    public TooltipConfig config;
    public PTooltipViewHolder viewHolder;
    /**
     * Created with the constructing thread's looper, so hideRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    public Runnable hideRunnable = this::dismiss;

    public static final class TooltipAnchor {
        public String text;
        public View anchorView;

        public TooltipAnchor(View anchorView) {
            this.anchorView = anchorView;
        }
    }

    public TooltipController(TooltipConfig config) {
        super();
        this.config = config;
        PTooltipViewHolder holder = new PTooltipViewHolder(config.anchor.getContext(), this.config);
        this.viewHolder = holder;
        holder.attachListener = new TooltipAttachListener(this);
        TooltipClickListener clickListener = new TooltipClickListener(this, config);
        holder.textView.setOnClickListener(clickListener);
    }

    /**
     * Does nothing once state is 4. Otherwise it enters state 3 and cancels a pending automatic
     * dismiss and any running animation, removing listeners first so their end callbacks do not
     * run. It then fades out and, at the end, sets state 4 and removes the view. A call made while
     * already in state 3 restarts the fade.
     */
    public final void dismiss() {
        if (this.state < 4) {
            this.state = 3;
            this.handler.removeCallbacks(this.hideRunnable);
            PTooltipViewHolder holder = this.viewHolder;
            Animator animator = holder.animator;
            if (animator != null) {
                animator.removeAllListeners();
                holder.animator.cancel();
                holder.animator = null;
            }

            this.viewHolder.animateVisibility(false, new PTooltipViewHolder.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    TooltipController controller = TooltipController.this;
                    controller.state = 4;
                    controller.viewHolder.removeTooltip();
                }
            });
        }
    }

    public static final int STATE_HIDDEN = 4;
}
