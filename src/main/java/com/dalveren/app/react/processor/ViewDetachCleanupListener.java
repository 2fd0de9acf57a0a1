/*
 * Tears down a scroll binding when its view leaves the window. It removes the scroll-changed
 * listener from the view tree and unregisters itself. It then deletes the view's entry in
 * MePageScrollViewProcessor.scrollBindings if that entry carries this listener's token.
 */
package com.dalveren.app.react.processor;

import android.view.View;
import android.view.ViewTreeObserver;

import org.jetbrains.annotations.NotNull;

public final class ViewDetachCleanupListener implements View.OnAttachStateChangeListener {
    public final Object token;
    public final ViewTreeObserver.OnScrollChangedListener scrollListener;

    public ViewDetachCleanupListener(ScrollChangedListener listener, Object token) {
        this.scrollListener = listener;
        this.token = token;
    }

    @Override
    public final void onViewAttachedToWindow(@NotNull View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(@NotNull View view) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // Calling removal methods on a ViewTreeObserver that is no longer alive throws, so the
        // scroll listener is removed only while the observer is alive.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnScrollChangedListener(this.scrollListener);
        }

        view.removeOnAttachStateChangeListener(this);
        MePageScrollViewProcessor.ScrollBinding binding = MePageScrollViewProcessor.scrollBindings.get(view);
        Object tag = null;
        if (binding != null) {
            tag = binding.token;
        }

        // Only drop the binding if it still belongs to this listener.
        if (tag == this.token) {
            MePageScrollViewProcessor.scrollBindings.remove(view);
        }

    }
}
