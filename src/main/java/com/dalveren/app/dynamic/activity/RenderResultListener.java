/*
 * Runs when the navigation bar template finishes rendering, whether it succeeded or not. It logs
 * the result, reports the render step with its start time to the end-to-end flow reporter, posts a
 * g0 task to the UI thread and, if the container exists, attaches a ContentHeightListener for the
 * next layout.
 */
package com.dalveren.app.dynamic.activity;

import android.widget.FrameLayout;

import androidx.camera.core.g0;

import com.dalveren.app.e2ereporting.E2eFlowReporter;
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamic.DynamicView;

public final class RenderResultListener implements DynamicView.RenderCallback {
    public final DynamicBaseListActivity activity;
    public final HomeTemplate templateModel;
    public final long startTime;

    public RenderResultListener(final DynamicBaseListActivity dynamicBaseListActivity, final HomeTemplate homeTemplate,
                         final long startTime) {
        this.activity = dynamicBaseListActivity;
        this.templateModel = homeTemplate;
        this.startTime = startTime;
    }

    @Override
    public final void onResult(final boolean result) {
        Logger2.p("DynamicBaseListActivity", "[" + activity.getViewModel().pageId + "] " + "navigationBar templateId " + templateModel.templateId + " onRender result: " + result);

        // The boolean result is not passed on, so the report is made even when rendering failed.
        E2eFlowReporter.reportExpressionFlow(startTime, activity.getViewModel().pageId, templateModel.templateId, "render");
        activity.runOnUiThread(new g0(6, activity, activity));
        FrameLayout contentView = activity.container;
        // Without a container no height check is scheduled.
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentHeightListener(contentView, activity));
        }
    }
}
