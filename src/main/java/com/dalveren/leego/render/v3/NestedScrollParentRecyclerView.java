/*
 * A RecyclerView that is both a nested-scroll parent for an inner scrolling child and a
 * nested-scroll child of its own ancestors, for the vertical axis only. Pre-scroll and pre-fling
 * events from the inner child are passed straight up, and scroll the inner child leaves unconsumed
 * is applied to this list with scrollBy before any remainder is dispatched upward. Flings the
 * child did not consume are taken over by this list. The drawing flag spans each draw pass, and
 * onNestedScrollInternal skips its own scrolling while it is set.
 */
package com.dalveren.leego.render.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.dalveren.leego.dre.base.log.DRELogger;

public class NestedScrollParentRecyclerView extends RecyclerView implements NestedScrollingParent3 {
    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    /**
     * True only while draw is running; onNestedScrollInternal reads it to skip scrollBy.
     */
    private boolean drawing;
    private static final String TAG = "NestedRecyclerView";

    public NestedScrollParentRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NestedScrollParentRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.recyclerViewStyle);
    }

    public NestedScrollParentRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas c) {
        // The finally block clears the flag even if super.draw throws; otherwise every later
        // nested scroll would be skipped.
        drawing = true;
        try {
            super.draw(c);
        } finally {
            drawing = false;
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onNestedFling(
            @NonNull View target, float velocityX, float velocityY, boolean consumed) {

        // if child view is consumed the fling, we don't consume
        if (!consumed) {
            // we consume all fling
            dispatchNestedFling(0, velocityY, true);
            // Only the vertical velocity is used. Ancestors are told the fling is consumed here,
            // and returning true tells the inner child the same.
            fling(0, (int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(
            @NonNull View target,
            int dx,
            int dy,
            @NonNull int[] consumed,
            int type) {
        // Dispatch up to the nested parent
        dispatchNestedPreScroll(dx, dy, consumed, null, type);
    }

    /**
     * Use for NestedScrolling
     */
    @Override
    public void onNestedPreScroll(final View target, int dx, int dy, @NonNull int[] consumed) {
        // The legacy overload is treated as a touch scroll.
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(
            @NonNull View target,
            final int dxConsumed,
            final int dyConsumed,
            final int dxUnconsumed,
            final int dyUnconsumed,
            int type,
            @NonNull int[] consumed
    ) {
        // Only the vertical remainder is used. The caller's consumed array is passed on so that
        // this list's share and its ancestors' shares are added into it.
        int unconsumedY = dyUnconsumed;
        onNestedScrollInternal(target, unconsumedY, type, consumed);
    }

    /**
     * Use for NestedScrolling
     */
    @Override
    public void onNestedScroll(
            final View target, final int dxConsumed, final int dyConsumed,
            final int dxUnconsumed, final int dyUnconsumed, final int type) {
        int unconsumedY = dyUnconsumed;
        // No consumed array exists on this path, so onNestedScrollInternal allocates a scratch
        // one.
        onNestedScrollInternal(target, unconsumedY, type, null);
    }

    /**
     * Use for NestedScrolling
     */
    @Override
    public void onNestedScroll(@NonNull View target,
                               final int dxConsumed,
                               final int dyConsumed,
                               final int dxUnconsumed,
                               final int dyUnconsumed) {
        int unconsumedY = dyUnconsumed;
        onNestedScrollInternal(target, unconsumedY, ViewCompat.TYPE_TOUCH, null);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes,
            int type) {
        // The helper records the accepted axes, and then a vertical nested scroll is started with
        // this view's own ancestors, so that later dispatch calls have a parent to reach;
        // onStopNestedScroll ends both in the same order.
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);
    }

    /**
     * Use for NestedScrolling
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mParentHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }


    /**
     * Use for NestedScrolling
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    /**
     * A scroll is accepted when its axes include vertical, whatever the type; horizontal-only
     * scrolls are refused.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolling is accepted
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Use for NestedScrolling
     */
    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Support current recyclerview scrolling and dispatch unconsumed scrolling to parent.
     *
     * @param dyUnconsumed vertical unconsumed scrolling caused by children recyclerview.
     */
    public void onNestedScrollInternal(@NonNull View target,
                                       int dyUnconsumed, int type, int[] consumed) {
        int bottomBeforeScroll;
        int bottomAfterScroll;
        int consumedAmount;
        int dyRemainderForScrollParent;
        // While drawing, nothing is consumed here, so the whole dyUnconsumed is passed to the
        // ancestors as the remainder.
        if (drawing) {
            // 不消费 scrollBy ，先记 log 上报
            bottomBeforeScroll = 0;
            bottomAfterScroll = 0;
            consumedAmount = 0;
            DRELogger.INSTANCE.log("onNestedScrollInternal when drawing, skip consume for safe", null);
        } else {
            // Current recyclerview's scrolling
            bottomBeforeScroll = computeVerticalScrollOffset();
            // scrollBy stops at the ends of the list, so the amount actually consumed is read from
            // the offset rather than assumed to equal dyUnconsumed.
            scrollBy(0, dyUnconsumed);
            bottomAfterScroll = computeVerticalScrollOffset();
            // Consumption is read from the list's scroll offset before and after, e.g. 120 then 150
            // gives 30; with dyUnconsumed 50 that leaves 20 for the parent.
            consumedAmount = bottomAfterScroll - bottomBeforeScroll;
        }
        if (consumed == null) {
            // Callers without a consumed array get a scratch array, so the dispatch below always
            // has somewhere to write.
            consumed = new int[2];
        }
        // The value is added to, not assigned, because the array may already hold what earlier
        // views in the chain consumed.
        consumed[1] += consumedAmount;
        dyRemainderForScrollParent = dyUnconsumed - consumedAmount;
        // The remainder goes upward only when the layout manager scrolls vertically; otherwise it
        // is not passed on.
        if (getLayoutManager() != null && getLayoutManager().canScrollVertically()) {
            dispatchNestedScroll(0, consumedAmount, 0, dyRemainderForScrollParent, null, type, consumed);
        }
    }

}
