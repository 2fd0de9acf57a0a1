/*
 * Sub-menu toolbar built from sub_tool_menu_layout: the constructor registers this view with its
 * own notifier, the first onFinishInflate inflates the layout into the view and notifies that
 * notifier, and onViewChanged then takes the container from the inflated views and calls
 * populateItems.
 */
package com.dalveren.app.ui.image.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubToolMenu_ extends EditorToolbar implements HasViews, OnViewChangedListener {
    /**
     * True after the first onFinishInflate, so later calls skip inflating and item building and
     * only reach the superclass.
     */
    public boolean viewInjected;
    public final OnViewChangedNotifier viewInjector;

    public SubToolMenu_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewInjected = false;
        this.viewInjector = new OnViewChangedNotifier();
        // The current OnViewChangedNotifier is replaced only while registering this listener and
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.viewInjected) {
            this.viewInjected = true;
            View.inflate(getContext(), R.layout.sub_tool_menu_layout, this);
            this.viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Assigned before populateItems so the items have a container to go into.
        this.container = hasViews.internalFindViewById(R.id.container);
        populateItems();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
