/*
 * A TintedImageView wired to an androidannotations view-change notifier. The constructor registers
 * this view as a listener on its own notifier. The first onFinishInflate fires that notifier,
 * which calls onViewChanged and applies the tint to the drawable inflated from XML.
 */
package com.dalveren.app.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconImageView_ extends TintedImageView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the notifier fires only once per view.
     */
    public boolean initialized = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // The tint is applied before the superclass finishes inflation.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        applyTint();
    }

    private void init_() {
        // replaceNotifier swaps the shared current notifier, so the registration lands on this
        // view's notifier. Restoring the previous one afterward leaves the shared state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

}
