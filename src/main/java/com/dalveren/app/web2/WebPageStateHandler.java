package com.dalveren.app.web2;

import android.widget.FrameLayout;

import com.dalveren.app.ui.base.BasePresenter;
import com.dalveren.app.util.logs.BridgeMessageLogger;

import java.util.ArrayList;

public final class WebPageStateHandler extends BasePresenter<WebPageContainer> {
    @Override
    public final void initView() {
    }

    @Override
    public final void refreshView() {
    }

    @Override
    public final void onShow() {
        WebPageContainer view = value;
        view.stateListener.onShow();
        // Cancels a queued detach and reattaches a detached WebView at full size (-1 is match
        // parent). The flags are then reset so the next hide starts clean.
        view.removeCallbacks(view.detachRunnable);
        if (view.webViewDetached) {
            view.webViewContainer.addView(view.instance, new FrameLayout.LayoutParams(-1, -1));
        }
        view.webViewDetached = false;
        view.detachPending = false;
        view.skipDetach = false;
    }

    @Override
    public final void onHide() {
        WebPageContainer view = value;
        // Schedules the WebView detach 1000 ms later unless skipDetach is set. detachPending marks
        // it as queued.
        if (view.detachWhenHidden && !view.skipDetach) {
            view.detachPending = true;
            view.postDelayed(view.detachRunnable, 1000);
        }
        view.stateListener.onHide();

        value.getCurrentUrl();
        ArrayList<String> logBuffer = BridgeMessageLogger.logBuffer;
    }
}
