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
}
