/*
 * Stands in for a scroll container whose view could not be resolved yet, retrying resolution by id
 * on every getView, setCallback and getType call until a supported wrapper is built. A callback
 * set before that point is held and handed to the wrapper once it exists; after that, every call
 * goes straight to the delegate.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.rn.intersection.IntersectionObserverModule;
import com.dalveren.sz.bizcommon.rn.intersection.ScrollableViewObserver;

public final class LazyScrollableView implements ScrollableView {
    public final int viewId;
    public final ScrollableViewObserver.ViewResolver module;
    public ScrollableView delegate = null;
    public IntersectionCallback pendingCallback;

    public LazyScrollableView(int viewId, @NonNull IntersectionObserverModule module) {
        this.viewId = viewId;
        this.module = module;
    }

    @Override
    public View getView() {
        resolveDelegate();
        return delegate == null ? null : delegate.getView();
    }

    @Override
    public void setCallback(IntersectionCallback callback) {
        resolveDelegate();
        if (delegate != null) {
            delegate.setCallback(callback);
        } else {
            pendingCallback = callback;
        }
    }

    @Override
    public int getType() {
        resolveDelegate();
        // Reports 0 while no wrapper has been resolved.
        return delegate == null ? 0 : delegate.getType();
    }

    /**
     * Does nothing once delegate is set; while it is null, each call resolves again, so an
     * unsupported view type is logged again on every access.
     */
    public void resolveDelegate() {
        if (delegate == null) {
            try {
                View view = module.resolveView(viewId);
                delegate = ScrollableViewFactory.createScrollable(view);
                if (delegate == null) {
                    BizLogger.logException(new Exception(),
                            "IntersectionObserverModule not supported by ScrollableViewFactory: " + view
                                    .toString());
                } else if (pendingCallback != null) {
                    delegate.setCallback(pendingCallback);
                    pendingCallback = null;
                }
            } catch (ViewResolveException ignored) {
                BizLogger.logInfo("IntersectionObserverModule cannot resolve containerView:" + viewId);
            }
        }
    }

    @Override
    public void destroy() {
        // Only the pending callback is cleared here; a resolved delegate is torn down through its
        // own destroy.
        pendingCallback = null;
        if (delegate != null) {
            delegate.destroy();
        }
    }
}
