/*
 * Main-thread task that replaces an activity's loading view. It skips activities that are null or
 * finishing, removes any current loading view, builds a new one by style and adds it full-size and
 * centered to the content frame. It then records a weak reference to the new view under the
 * activity's key in LoadingHelper's map.
 */
package com.ixbevo.basesdk.loading;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class ShowLoadingTask implements Runnable {
    public ShowLoadingTask(Activity activity, int style) {
        this.activity = activity;
        this.style = style;
    }

    public final void run() {
        if (activity != null && !activity.isFinishing()) {
            // When this runs on the main thread, removeLoading runs its remove task inline, so
            // removal happens before the new view is built.
            LoadingHelper.removeLoading(activity);
            View loadingView;
            // Style 1 gives a plain OverlayLoading, style 2 the same with a semi-transparent black
            // background, and 0 or any other value gives SppDotsLoading.
            if (style != 0) {
                switch (style) {
                    case 1:
                        loadingView = new OverlayLoading(activity);
                        break;
                    case 2:
                        loadingView = new OverlayLoading(activity);
                        loadingView.setBackgroundColor(Color.parseColor("#66000000"));
                        break;
                    default:
                        loadingView = new SppDotsLoading(activity);
                }
            } else {
                loadingView = new SppDotsLoading(activity);
            }

            FrameLayout.LayoutParams params;
            // -1 is MATCH_PARENT, so the view covers the whole content area.
            params = new FrameLayout.LayoutParams(-1, -1);
            params.gravity = Gravity.CENTER;
            ViewGroup content;
            content = (ViewGroup) activity.findViewById(android.R.id.content);
            // If the content view is not a FrameLayout, the view is never attached, yet it is
            // still stored in the map below.
            if (content instanceof FrameLayout) {
                content.addView(loadingView, params);
            }

            ConcurrentHashMap<String, WeakReference<View>> loadingViews = LoadingHelper.loadingViews;
            loadingViews.put(LoadingHelper.getKey(activity), new WeakReference<>(loadingView));
        }
    }

    public final Activity activity;
    public final int style;
}
