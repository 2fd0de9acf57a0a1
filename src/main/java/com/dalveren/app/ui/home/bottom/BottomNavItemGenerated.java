/*
 * Binds the item's child views after inflation. The constructor registers this view as a listener
 * on its own notifier, onFinishInflate fires that notifier, and onViewChanged looks up the
 * children and stores them in the inherited fields. Those fields stay null until then, so the
 * inherited setters cannot be used before inflation finishes.
 */
package com.dalveren.app.ui.home.bottom;

import android.content.Context;
import android.view.View;

import com.facebook.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomNavItemGenerated extends BottomNavItemView implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier viewNotifier;
    public boolean hasInflated;

    public BottomNavItemGenerated(Context context) {
        super(context);
        this.hasInflated = false;
        this.viewNotifier = new OnViewChangedNotifier();
        // Register this view with its own notifier, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        // The flag makes the lookup run only on the first onFinishInflate, even if it is called
        // again.
        if (!this.hasInflated) {
            this.hasInflated = true;
            this.viewNotifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // The icon and title ids come from com.facebook.R, and the badge and guideline ids come
        // from the app's own R.
        this.iconView = finder.internalFindViewById(R.id.icon);
        this.titleView = finder.internalFindViewById(R.id.title);
        this.badgeView = finder.internalFindViewById(com.beeasy.toppay.R.id.badge);
        this.guidelineView = finder.internalFindViewById(com.beeasy.toppay.R.id.guideline);
    }
}
