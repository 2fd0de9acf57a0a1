/*
 * A React Native scroll view that shares vertical drags with its parent container. It scrolls by
 * itself only while its first child plus vertical padding is taller than the view. On the first
 * move of each gesture it reports a native gesture to React Native. It then lets the parent
 * intercept when the content already sits at its top or bottom edge, and blocks the parent
 * otherwise. isGestureNotified carries this once-per-gesture state: dispatchTouchEvent clears it
 * and onTouchEvent sets it.
 */
package com.dalveren.sz.bizcommon.rn.scrollview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.views.scroll.ReactScrollView;
import com.dalveren.sz.bizcommon.logger.BizLogger;

/**
 * 评论区滑动控件：内容超出控件高度时由自身处理滑动，滑动到顶部或底部后交由父容器处理。
 */
@SuppressLint("ViewConstructor")
public final class SszScrollView extends ReactScrollView {

    public static final String TAG = SszScrollView.class.getSimpleName();
    /**
     * True once the current gesture has been reported and the parent's intercept decision made; it
     * is cleared on ACTION_DOWN and set on the first qualifying ACTION_MOVE.
     */
    public boolean isGestureNotified = false;

    public SszScrollView(ReactContext context) {
        super(context);
    }

    /**
     * 内容高度是否超出控件高度
     *
     * @return true 表示内容超出控件高度（可以滑动），否则 false.
     */
    public final boolean isContentTallerThanView() {
        // Only the first child is measured, which is the content container a scroll view wraps.
        View child = getChildAt(0);
        if (child != null) {
            // Example: view height 600, child 550, padding 30 top and 30 bottom gives 610 > 600,
            // so the content counts as scrollable; with no child the result is false.
            return getHeight() < (child.getHeight() + getPaddingTop() + getPaddingBottom());
        }
        return false;
    }

    /**
     * 列表上下滚动到最底 or 最顶
     *
     * @return 到顶部或底部返回 true，否则 false
     */
    public final boolean isAtVerticalEdge() {
        try {
            // Top edge: scrollY 0 and no room to scroll up. Bottom edge, for example: height 500,
            // child 1200, scrollY 700 gives 700 + 500 == 1200, with no room to scroll down.
            return (getScrollY() == 0 && !canScrollVertically(-1))
                    || (getScrollY() + getHeight() == getChildAt(0).getHeight() && !canScrollVertically(1));
        } catch (Exception e) {
            // With no child, getChildAt(0) is null and the dereference throws; the exception is
            // logged and the method falls through to false.
            BizLogger.logException(e, "this group has no child");
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 利用 dispatchTouchEvent 事件判断一次事件开始点，方便触发 NativeGesture
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN starts a new gesture, so the flag is reset here before any child or
            // onTouchEvent sees the event, letting the next move report again.
            isGestureNotified = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 表示这个 view 可以滑动
        if (isContentTallerThanView()) {
            // Scrollable content keeps the stock interception, so drags can be taken from
            // children.
            return super.onInterceptTouchEvent(ev);
        } else {
            // Without scrollable content this view never intercepts, and its parent is released so
            // an outer container can handle the drag.
            getParent().requestDisallowInterceptTouchEvent(false);
            BizLogger.logWithTag(TAG, "SszScrollView onInterceptTouchEvent 不能滑动不拦截");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass runs first so the normal scroll handling happens regardless of the parent
        // decision below.
        boolean result = super.onTouchEvent(ev);
        // 表示这个 view 可以滑动
        if (isContentTallerThanView()) {
            if (MotionEvent.ACTION_MOVE == ev.getAction()) {
                // This runs only on the first move of a gesture, so the parent's intercept state
                // is decided once from the position at that moment.
                if (!isGestureNotified) {
                    isGestureNotified = true;
                    try {
                        // A NullPointerException here is caught and logged, so the gesture
                        // continues even when no React root is found above this view.
                        NativeGestureUtil.notifyNativeGestureStarted(this, ev);
                    } catch (NullPointerException e) {
                        // ReactRootView 解绑了
                        BizLogger.logException(e, "None of this view's parents is RootView");
                    }
                    BizLogger.logWithTag(TAG, "SszScrollView requestDisallowInterceptTouchEvent " + !isAtVerticalEdge());
                    // Example: at scrollY 0 the edge check is true, so false is sent and the
                    // parent may take the drag; mid-content sends true and the parent is blocked.
                    getParent().requestDisallowInterceptTouchEvent(!isAtVerticalEdge());
                }
            }
        } else {
            // Content that fits needs no scrolling, so the parent is always released.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        if (!disallowIntercept) {
            // A child asking to allow interception makes this view ask its own parent to disallow
            // it, so ancestors above this view stay blocked while the child decides.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
