package com.ixbevo.basesdk.loading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

/**
 * Takes away the loading view that ShowLoadingTask recorded for an activity: the entry under
 * LoadingHelper.getKey is dropped and, while the view is still alive and attached, it leaves its
 * parent. It touches views, so it must run on the main thread, as LoadingHelper.removeLoading
 * arranges.
 */
public final class RemoveLoadingTask implements Runnable {
    public final Activity activity;

    public RemoveLoadingTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity == null) {
            return;
        }
        WeakReference<View> ref = LoadingHelper.loadingViews.remove(LoadingHelper.getKey(activity));
        View view = ref != null ? ref.get() : null;
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
