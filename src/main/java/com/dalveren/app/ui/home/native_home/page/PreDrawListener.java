/*
 * Pre-draw gate for the home page that holds back drawing until NativeHomeView reports that
 * rendering is ready. It then notifies the view once and unregisters itself.
 */
package com.dalveren.app.ui.home.native_home.page;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dalveren.sz.picuploadsdk.Logger2;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    
    public final NativeHomeView homeView;
    
    public final View targetView;

    @Override
    public final boolean onPreDraw() {
        String tag;
        // Returning false cancels the current draw pass, so frames are skipped for as long as
        // renderReady stays false.
        if (NativeHomeView.renderReady) {
            tag = "SppDynamic_NativeHomeView";
            String logMessage = "[registerPreDrawListener] end.";
            Logger2.e(tag, logMessage);
            NativeHomeView.waitingForPreDraw = false;
            this.homeView.onHomeRendered();
            // Removed from the target view's observer so that onHomeRendered runs only on the
            // first ready pass.
            this.targetView.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        return false;
    }

    public PreDrawListener(NativeHomeView homeView, View targetView) {
        this.homeView = homeView;
        this.targetView = targetView;
    }
}
