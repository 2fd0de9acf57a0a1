/*
 * Base wrapper holding a weak reference to the scroll container, the last scroll type and the
 * observer callback. Subclasses translate platform scroll events into dispatchScroll calls, and
 * into notifyEnd when scrolling stops. Both forward to the callback, which must be a
 * ScrollableViewObserver, and ask it to check intersections with source 2 when this wrapper is the
 * observer's own container and 1 otherwise.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view.impl;

import android.view.View;

import androidx.annotation.Nullable;

import com.dalveren.sz.bizcommon.rn.intersection.ScrollableViewObserver;
import com.dalveren.sz.bizcommon.rn.intersection.view.IntersectionCallback;
import com.dalveren.sz.bizcommon.rn.intersection.view.ScrollableView;

import java.lang.ref.WeakReference;

public abstract class AbsScrollableView<T extends View> implements ScrollableView {
    public int scrollType;
    public WeakReference<T> viewRef;
    public IntersectionCallback callback;

    public AbsScrollableView(int scrollType, View view) {
        this.viewRef = new WeakReference<>((T) view);
        this.scrollType = scrollType;
    }

    public void dispatchScroll(int scrollType) {
        // The type is recorded even when no callback is set or the check is throttled, so getType
        // reflects the latest scroll.
        this.scrollType = scrollType;
        if (callback != null) {
            ScrollableViewObserver observer = (ScrollableViewObserver) callback;
            // 节流：距上次检测不足间隔时忽略
            if (observer.interval > 0L) {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: with interval 100 and the last check 60 ms ago, the call is
                // skipped. lastCheckTime only advances when a check actually runs.
                if (currentTimeMillis - observer.lastCheckTime < observer.interval) {
                    return;
                }
                observer.lastCheckTime = currentTimeMillis;
            }
            // Any pending scrollTask on the observer's handler is cancelled before the immediate
            // check.
            observer.handler.removeCallbacks(observer.scrollTask);
            observer.checkIntersection(null, this == observer.container ? 2 : 1);
        }
    }

    public final void notifyEnd() {
        if (callback != null) {
            ScrollableViewObserver observer = (ScrollableViewObserver) callback;
            int source;
            if (this == observer.container) {
                source = 2;
            } else {
                source = 1;
            }
            // With throttling on, intermediate scrolls may have been skipped, so a final check
            // runs before the delayed re-check is scheduled.
            if (observer.interval > 0L) {
                observer.checkIntersection(null, source);
            }
            observer.scheduleCheck(source);
        }
    }

    @Override
    public void destroy() {
        // detach runs while viewRef is still set, because subclasses read the view through getView
        // to unregister their listeners; clearing viewRef first would leave those listeners
        // registered.
        detach();
        callback = null;
        viewRef = null;
    }

    @Nullable
    @Override
    public T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void setCallback(IntersectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getType() {
        return scrollType;
    }

    public abstract void detach();
}
