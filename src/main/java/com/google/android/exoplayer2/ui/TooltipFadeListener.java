// The app's own listener that its shrinker placed in ExoPlayer's ui package (it is no
// part of ExoPlayer): what it does is fixed by the kind its poster gives.
package com.google.android.exoplayer2.ui;

import android.animation.ValueAnimator;
import android.util.Log;

import com.dalveren.app.cws.view.tooltip.PTooltipViewHolder;

/**
 * 1: PTooltipViewHolder.animateVisibility's fade: the animated value (0 to 166, the black
 *    bubble's full alpha) is set on the bubble and pointer drawables, and the text fades along.
 *    guess: the value is an alpha of the drawables, and the text's alpha is its share of 166.
 */
public final class TooltipFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public TooltipFadeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind != 1) {
            // No poster in the tree uses this kind; only logged.
            Log.i("c", "kind " + kind + " update");
            return;
        }
        PTooltipViewHolder holder = (PTooltipViewHolder) target;
        float value = (Float) animation.getAnimatedValue();
        int alpha = (int) value;
        if (holder.bubbleDrawable != null) {
            holder.bubbleDrawable.setAlpha(alpha);
        }
        if (holder.pointerDrawable != null) {
            holder.pointerDrawable.setAlpha(alpha);
        }
        if (holder.textView != null) {
            holder.textView.setAlpha(value / 166.0F);
        }
    }
}
