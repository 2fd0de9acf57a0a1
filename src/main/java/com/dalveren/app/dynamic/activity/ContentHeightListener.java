/*
 * One-shot layout listener. After the first global layout following a render, it compares the
 * content view's measured height with b_2.o(). On a mismatch it stores the converted height in the
 * view model as the screenHeight property.
 */
package com.dalveren.app.dynamic.activity;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.camera.core.impl.utils.b_2;

import com.dalveren.app.dynamic.activity.viewmodel.BaseDynamicViewModel;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class ContentHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FrameLayout contentView;
    public final DynamicBaseListActivity activity;

    public ContentHeightListener(final FrameLayout contentView, final DynamicBaseListActivity activity) {
        this.contentView = contentView;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        int contentViewHeight = contentView.getHeight();
        Logger2.p("DynamicBaseListActivity", "onRender onGlobalLayout contentView height: " + contentViewHeight + ", screenHeight: " + b_2.o());
        if (contentViewHeight != b_2.o()) {
            Logger2.p("DynamicBaseListActivity", "onRender onGlobalLayout height not match, contentView height: " + contentViewHeight + ", screenHeight: " + b_2.o());
            BaseDynamicViewModel viewModel = activity.getViewModel();
            // The raw pixel height passes through b_2.t before it is stored.
            viewModel.setScreenProperty(b_2.t(contentViewHeight), "screenHeight");
        }
        // Removing itself here means later layouts never re-run the check, whether the heights
        // matched or not.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
