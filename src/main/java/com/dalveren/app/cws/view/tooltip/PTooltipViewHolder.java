/*
 * Builds a tooltip from a text bubble and one arrow and places it beside an anchor view. The
 * constructor inflates p_tooltip, keeps the top or bottom arrow according to config.pointerSide
 * and styles the text. For a LifecycleOwner context, it also arranges for the tooltip to be
 * removed on pause, stop or destroy. showOnLayout positions the tooltip at once when the anchor
 * and tooltip views are laid out; otherwise it defers to a TooltipLayoutListener on the parent's
 * tree observer. animateVisibility runs a 250 ms value animation and reports its end, and the
 * arrow view's attach events are forwarded to attachListener, which the owning controller sets.
 */
package com.dalveren.app.cws.view.tooltip;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renreren.login.v2.utils.KeyboardHeightLayoutListener;
import com.facebook.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.ui.component.tooltip.drawable.BlackArrowDrawable;
import com.dalveren.ui.component.tooltip.drawable.BlackShadowDrawable;

import java.util.WeakHashMap;

public final class PTooltipViewHolder implements View.OnAttachStateChangeListener {
    public Context context;
    public TooltipConfig config;
    /**
     * Set while a deferred positioning waits on the parent's tree observer; removeLayoutListener
     * clears it.
     */
    public TooltipLayoutListener layoutListener;
    public BlackShadowDrawable bubbleDrawable;
    public BlackArrowDrawable pointerDrawable;
    public androidx.appcompat.c styleHelper;
    public Point screenSize;
    public View tooltipView;
    public ImageView pointerView;
    public TextView textView;

    /**
     * Set by TooltipController. Both attach-state callbacks forward to it when it is not null.
     */
    public View.OnAttachStateChangeListener attachListener;
    /**
     * Registered by TooltipLayoutListener on the anchor's own tree observer when the anchor is
     * attached but not yet laid out.
     */
    public KeyboardHeightLayoutListener pendingLayoutListener;
    /**
     * The running visibility animation, or null. It is cleared when the animation ends and when
     * the controller or the lifecycle observer cancels it.
     */
    public ValueAnimator animator;
    /**
     * Created only when the context is a LifecycleOwner; uses outside the constructor check it for
     * null.
     */
    private LifecycleEventObserver lifecycleObserver;

    /**
     * Converts the anchor's window position into coordinates inside parent, limits the anchor's
     * horizontal center, then sets the tooltip's x and y and the arrow's left margin. Example: an
     * anchor at window x 300 and a parent at 100 give 200, and a 100 px wide anchor then has its
     * center at 250.
     */
    public final void positionTooltip(View parent, View anchor) {
        int[] positionAnchor = new int[2];
        int[] positionParent = new int[2];
        anchor.getLocationInWindow(positionAnchor);
        parent.getLocationInWindow(positionParent);
        positionParent[0] = positionAnchor[0] - positionParent[0];
        positionParent[1] = positionAnchor[1] - positionParent[1];
        float anchorCenter = positionParent[0] + (float) anchor.getWidth() / 2.0F;
        // The center is kept at least half the text view's height from either screen edge. With a
        // 60 px tall text view on a 1080 px screen, a center of 10 becomes 30 and a center of 1070
        // becomes 1050.
        float bubbleMinOffset = (float) this.textView.getHeight() / 2.0F;
        this.bubbleDrawable.getClass();
        bubbleMinOffset += 0.0F;
        if (anchorCenter < bubbleMinOffset) {
            anchorCenter = bubbleMinOffset;
        } else if ((float) this.screenSize.x - anchorCenter < bubbleMinOffset) {
            anchorCenter = (float) this.screenSize.x - bubbleMinOffset;
        }

        float tooltipPositionY = (float) positionParent[1];
        float margin = (float) o0.l(this.context, 4.0F);
        // fitsLeft checks that half the tooltip plus the margin fits left of the center; fitsRight
        // checks the same against the screen width on the right. If the margin came to 12, a 400
        // px tooltip with its center at 900 on a 1080 px screen fits left (688 ≥ 0) but not right
        // (1112 > 1080), so x = 1080 - 12 - 400 = 668.
        boolean fitsLeft = anchorCenter - (float) this.tooltipView.getWidth() / 2.0F - margin >= 0.0F;
        boolean fitsRight =
                (float) this.tooltipView.getWidth() / 2.0F + anchorCenter + margin <= (float) this.screenSize.x;
        // Centered on the anchor if it fits, right-aligned if only the left side fits, else at the left margin
        float tooltipPositionX = margin;
        if (fitsLeft && fitsRight) {
            tooltipPositionX = anchorCenter - (float) this.tooltipView.getWidth() / 2.0F;
        } else if (fitsLeft) {
            tooltipPositionX = (float) this.screenSize.x - margin - (float) this.tooltipView.getWidth();
        }

        margin = (float) o0.l(this.context, 4.0F);
        // pointerSide 0 puts the tooltip below config.anchor, with its top at the anchor's bottom
        // plus the margin. Any other value puts it above, with its bottom one margin above the
        // anchor's top. Both cases start from the parent-relative top found in the first step.
        tooltipPositionY =
                this.config.pointerSide == 0 ? tooltipPositionY + (float) this.config.anchor.getHeight() + margin :
                        tooltipPositionY - (float) this.tooltipView.getHeight() - margin;
        this.tooltipView.setX(tooltipPositionX);
        this.tooltipView.setY(tooltipPositionY);
        int pointerSide = this.config.pointerSide;
        // The arrow's left margin is the distance from the tooltip's left edge to the point where
        // the arrow's center meets the anchor's center. With x 668, center 900 and a 24 px arrow,
        // pointerPositionX is 888 and the margin is 220.
        float pointerPositionX = anchorCenter - (float) this.pointerView.getWidth() / 2.0F;
        this.config.getClass();
        int pointerOffset = Math.max((int) Math.abs(tooltipPositionX - pointerPositionX), 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.pointerView.getLayoutParams();
        layoutParams.leftMargin = pointerOffset;
        pointerSide = this.config.pointerSide;
        this.pointerView.setLayoutParams(layoutParams);
    }

    /**
     * Re-adds the lifecycle observer, which removeTooltip takes away. If any of the anchor, arrow,
     * text or tooltip views is not yet laid out, old listeners are removed before one
     * TooltipLayoutListener is added to parent, so at most one deferred positioning waits.
     * Otherwise the tooltip is placed now and listener.onPositioned runs before this method
     * returns.
     */
    public final void showOnLayout(View anchor, ViewGroup parent, DismissListener listener) {
        if (this.lifecycleObserver != null) {
            ((LifecycleOwner) this.context).getLifecycle().addObserver(this.lifecycleObserver);
        }
        if (!ViewCompat.isLaidOut(anchor) || !ViewCompat.isLaidOut(this.pointerView) || !ViewCompat.isLaidOut(this.textView) || !ViewCompat.isLaidOut(
                this.tooltipView)) {
            this.removeLayoutListener(parent);
            this.removePendingLayoutListener(anchor);
            this.layoutListener =
                    new TooltipLayoutListener(anchor, parent, listener, this);
            parent.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        } else {
            this.positionTooltip(parent, anchor);
            listener.onPositioned();
        }

    }

    /**
     * Does nothing unless the tooltip view sits in a ViewGroup. Otherwise it drops both layout
     * listeners, detaches the view and unregisters the lifecycle observer, so a later pause or
     * stop does not run removeTooltip again.
     */
    public final void removeTooltip() {
        if (this.tooltipView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) this.tooltipView.getParent();
            this.removeLayoutListener(parent);
            this.removePendingLayoutListener(this.config.anchor);
            parent.removeCallbacks((Runnable) null);
            parent.removeView(this.tooltipView);
            if (this.lifecycleObserver != null) {
                ((LifecycleOwner) this.context).getLifecycle().removeObserver(this.lifecycleObserver);
            }
        }

    }

    /**
     * Animates a float from 0 to 166 when showing, or from 166 to 0 when hiding, over 250 ms with
     * deceleration; each frame goes to the TooltipFadeListener built from this holder and 1. The
     * new animator replaces the field. When it ends, the field is cleared before listener, which
     * may be null, is called.
     */
    public final void animateVisibility(boolean visible, AnimationEndListener listener) {
        this.styleHelper.getClass();
        ValueAnimator newAnimator;
        if (visible) {
            newAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 166.0F});
        } else {
            newAnimator = ValueAnimator.ofFloat(new float[]{166.0F, 0.0F});
        }

        this.animator = newAnimator;
        ValueAnimator animator = this.animator;
        animator.setInterpolator(new DecelerateInterpolator());
        animator = this.animator;
        this.config.getClass();
        animator.setDuration(250L);
        this.animator.addUpdateListener(new com.google.android.exoplayer2.ui.TooltipFadeListener(this, 1));
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PTooltipViewHolder.this.animator = null;
                if (listener != null) {
                    listener.onAnimationEnd();
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator = this.animator;
        if (animator != null) {
            animator.start();
        }

    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    public final void removeLayoutListener(ViewGroup parent) {
        if (this.layoutListener != null) {
            parent.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.layoutListener = null;
        }

    }

    /**
     * Unregisters from the anchor's tree observer only while the anchor is attached. For a
     * detached or null anchor, the reference is dropped without unregistering.
     */
    public final void removePendingLayoutListener(View anchor) {
        if (this.pendingLayoutListener != null && anchor != null && anchor.isAttachedToWindow()) {
            anchor.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this.pendingLayoutListener);
            this.pendingLayoutListener = null;
        } else if (this.pendingLayoutListener != null) {
            this.pendingLayoutListener = null;
        }

    }

    @Override
    public void onViewAttachedToWindow(View v) {
        View.OnAttachStateChangeListener listener = this.attachListener;
        if (listener != null) {
            listener.onViewAttachedToWindow(v);
        }

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        View.OnAttachStateChangeListener listener = this.attachListener;
        if (listener != null) {
            listener.onViewDetachedFromWindow(v);
        }

    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /** Told once the tooltip has been positioned beside its anchor. */
    public interface DismissListener {
        void onPositioned();
    }

    /**
     * Order matters: the screen size and drawables exist before the views are inflated and styled,
     * and pointerView is chosen before it receives the arrow drawable and the attach listener.
     */
    public PTooltipViewHolder(Context context, TooltipConfig config) {
        super();
        this.context = context;
        this.config = config;
        if (config.pointerSide == 1) {
            o0.l(context, 4.0F);
        } else {
            o0.l(context, 4.0F);
        }

        Point point = new Point();

        // A failing window lookup is swallowed and leaves screenSize at 0, 0.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            windowManager.getDefaultDisplay().getSize(point);
        } catch (Exception ignored) {
        }

        this.screenSize = point;
        this.bubbleDrawable = new BlackShadowDrawable(context);
        this.pointerDrawable =
                new BlackArrowDrawable(context, config.pointerSide);
        this.config.getClass();
        this.styleHelper = new androidx.appcompat.c();
        // Inflated with no parent, so the view is in no hierarchy until it is added elsewhere;
        // removeTooltip checks for that.
        this.tooltipView = LayoutInflater.from(this.context)
                .inflate(com.beeasy.toppay.R.layout.p_tooltip, (ViewGroup) null, false);
        this.textView = this.tooltipView.findViewById(R.id.content);
        this.textView.setMaxLines(this.config.maxLines);
        ImageView pointerTop = this.tooltipView.findViewById(com.beeasy.toppay.R.id.pointer_top);
        ImageView pointerBottom = this.tooltipView.findViewById(com.beeasy.toppay.R.id.pointer_bottom);
        // Only one arrow view is kept. The other is set GONE, so the layout reserves no space
        // for it.
        if (this.config.pointerSide == 0) {
            this.pointerView = pointerTop;
            pointerBottom.setVisibility(View.GONE);
        } else {
            this.pointerView = pointerBottom;
            pointerTop.setVisibility(View.GONE);
        }

        this.textView.setText(this.config.text);
        this.styleHelper.getClass();
        Context paddingContext = this.context;
        this.styleHelper.getClass();
        float paddingDp = 8;
        // The same value from o0.l with 8 is used for all four paddings of the text.
        int horizontalPadding = o0.l(paddingContext, paddingDp);
        paddingContext = this.context;
        this.styleHelper.getClass();
        int verticalPadding = o0.l(paddingContext, paddingDp);
        this.textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        ViewCompat.setBackground(this.textView, this.bubbleDrawable);
        ImageView pointer = this.pointerView;
        BlackArrowDrawable arrow = this.pointerDrawable;
        // The arrow drawable is set only when Logger2.checkDrawableSize returns false for it and
        // the pointer view.
        if (!Logger2.checkDrawableSize(arrow, pointer)) {
            pointer.setImageDrawable(arrow);
        }
        // The holder itself receives the arrow view's attach and detach events and forwards them
        // to attachListener.
        this.pointerView.addOnAttachStateChangeListener(this);
        if (context instanceof LifecycleOwner) {
            this.lifecycleObserver = new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(
                                @NonNull LifecycleOwner lifecycleOwner,
                                @NonNull Lifecycle.Event event
                        ) {
                            switch (event) {
                                case ON_PAUSE:
                                case ON_STOP:
                                case ON_DESTROY:
                                    // Pause, stop and destroy each end any animation and remove
                                    // the tooltip. Listeners are removed first so the cancel does
                                    // not run the end callback passed to animateVisibility.
                                    PTooltipViewHolder.this.getClass();
                                    PTooltipViewHolder holder = PTooltipViewHolder.this;
                                    ValueAnimator animator = holder.animator;
                                    if (animator != null) {
                                        animator.removeAllListeners();
                                        holder.animator.cancel();
                                        holder.animator = null;
                                    }

                                    PTooltipViewHolder.this.removeTooltip();
                                    break;
                                default:
                                    break;
                            }

                        }
                    };
            ((LifecycleOwner) context).getLifecycle().addObserver(this.lifecycleObserver);
        }

    }
}
