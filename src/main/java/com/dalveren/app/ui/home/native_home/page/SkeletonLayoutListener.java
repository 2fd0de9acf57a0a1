/*
 * Global-layout listener on the home RecyclerView that waits for the skeleton to be hidden. It
 * ignores every layout pass while the skeleton scroll view is visible. On the first pass after
 * that, it logs the time since startTime, posts a follow-up task, and unregisters itself.
 */
package com.dalveren.app.ui.home.native_home.page;

import android.view.ViewTreeObserver;

import androidx.emoji2.text.m;

import com.renreren.common.thread.MainThreadPoster;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class SkeletonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NativeHomeView view;
    public final long startTime;

    @Override
    public final void onGlobalLayout() {
        // Visibility 0 is View.VISIBLE; a missing skeleton view counts as not showing.
        boolean skeletonVisible = view.skeletonScrollView != null && view.skeletonScrollView.getVisibility() == 0;
        if (skeletonVisible) {
            Logger2.e("SppDynamic_NativeHomeView", "[RecyclerView-onGlobalLayout]. ignored. mSkeletonView is showing.");
            return;
        }
        // Elapsed time is measured from the start time captured when the listener was built; for
        // example, a start of 1000 ms and now 1350 ms logs "timecost=350ms".
        Logger2.e("SppDynamic_NativeHomeView", new StringBuilder().append("[RecyclerView-onGlobalLayout].  end.<---- timecost=").append(System.currentTimeMillis() - this.startTime).append("ms").toString());
        MainThreadPoster.getInstance().post(new m(view, 5));
        if (view.homeRecyclerView != null) {
            ViewTreeObserver observer = view.homeRecyclerView.getViewTreeObserver();
            if (observer != null) {
                // Removed from the RecyclerView's observer so the end-of-layout work runs only
                // once; if the RecyclerView is null, nothing is removed.
                observer.removeOnGlobalLayoutListener(this);
            }
        }
    }

    public SkeletonLayoutListener(NativeHomeView aView, long aStartTime) {
        view = aView;
        startTime = aStartTime;
    }
}
