/*
 * Placeholder cell that GalleryAdapter shows at position 0 on Android 13 and later. It follows the
 * AndroidAnnotations view pattern: the constructor registers this view with its own notifier,
 * onFinishInflate inflates the layout and fires that notifier, and onViewChanged then sets the
 * background. The adapter builds the view in code, so it must call onFinishInflate itself or none
 * of this happens.
 */
package com.dalveren.app.ui.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.base.Binder2;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddItemView extends FrameLayout
    implements HasViews, OnViewChangedListener, Binder2<GalleryData> {
    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs again.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier androidAnnotationsHelper = new OnViewChangedNotifier();

    public AddItemView(final Context context) {
        super(context);
        // Swaps in this view's notifier so the registration lands on it, then restores the
        // previous one so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.androidAnnotationsHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.gallery_add_item_view_layout, this);
            androidAnnotationsHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        setBackgroundColor(Color.parseColor("#FEF6F5"));
    }

    /**
     * The cell looks the same for every item, so there is nothing to bind.
     */
    @Override
    public final void bind(GalleryData data) {

    }

    /**
     * The width spec is passed for both dimensions, so the height is measured under the width's
     * constraint; an exact 360px width spec gives an exact 360px height.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
