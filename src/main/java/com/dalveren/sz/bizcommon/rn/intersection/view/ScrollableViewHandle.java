package com.dalveren.sz.bizcommon.rn.intersection.view;

import android.view.View;

import com.dalveren.sz.bizcommon.rn.intersection.IntersectionObserverModule;
import com.dalveren.sz.bizcommon.rn.intersection.ScrollableViewObserver;

import java.lang.ref.WeakReference;

/**
 * Holds a container id and a resolver. viewRef starts unset and is weak, so the handle never keeps
 * the view alive.
 */
public final class ScrollableViewHandle {
    public final int containerId;
    public WeakReference<View> viewRef;
    public final ScrollableViewObserver.ViewResolver module;

    public ScrollableViewHandle(int containerViewId, IntersectionObserverModule module) {
        this.containerId = containerViewId;
        this.module = module;
    }

    /**
     * The view while it lives; once it is gone (or before the first call) it is resolved again
     * by id. Null when the resolver cannot find it.
     */
    public View getView() {
        View view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            try {
                view = module.resolveView(containerId);
                viewRef = new WeakReference<>(view);
            } catch (ViewResolveException ignored) {
                return null;
            }
        }
        return view;
    }
}
