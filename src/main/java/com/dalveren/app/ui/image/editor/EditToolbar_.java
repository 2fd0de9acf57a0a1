/*
 * Tool strip whose children come from the edit_toolbar_layout resource: the constructor registers
 * this view with its own notifier, and the first onFinishInflate inflates that layout into the
 * view and notifies that notifier. onViewChanged then takes the container from the inflated layout
 * and builds the tool items with populateItems, so items exist only after inflation has run.
 */
package com.dalveren.app.ui.image.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditToolbar_ extends ToolbarView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so a repeated call neither inflates the layout again nor
     * rebuilds the items.
     */
    public boolean viewInjected;
    public final OnViewChangedNotifier viewInjector;

    public EditToolbar_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewInjected = false;
        this.viewInjector = new OnViewChangedNotifier();
        // The current OnViewChangedNotifier is saved, replaced by this view's notifier for the
        // registration call, then put back, so the swap never outlasts the constructor.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.viewInjected) {
            this.viewInjected = true;
            View.inflate(getContext(), R.layout.edit_toolbar_layout, this);
            this.viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // container must be assigned before populateItems, which removes and adds the item views
        // in it.
        this.container = hasViews.internalFindViewById(R.id.container);
        populateItems();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
