/*
 * A removable tag chip that inflates its own layout and binds its label and cross icon to the
 * fields it inherits. The constructor registers the item as a view-change listener. The first
 * onFinishInflate call inflates search_tag_item into the item and notifies that listener, which
 * looks up label and crossIcon. The setters inherited from SearchTagItemBase therefore work only
 * after that call.
 */
package com.dalveren.app.ui.search;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;

public final class SearchTagItem extends SearchTagItemBase implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Guards against inflating twice: the first onFinishInflate sets it, so later calls go
     * straight to the superclass.
     */
    public boolean inflated;
    public final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SearchTagItem(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        inflated = false;
        // Register this view with its own notifier, then restore the previous one
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Passing this as root attaches the layout's children to the item itself, so
            // findViewById on the item finds them.
            inflate(getContext(), R.layout.search_tag_item, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Reached through notifier once inflation is done; if an id is absent from the layout,
        // findViewById returns null and the field stays null.
        label = hasViews.internalFindViewById(R.id.label);
        crossIcon = hasViews.internalFindViewById(R.id.cross_icon);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
