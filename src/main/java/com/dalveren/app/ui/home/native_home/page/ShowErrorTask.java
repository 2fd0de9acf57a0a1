/*
 * Main-path error handling for a failed home page request. It ends the in-flight state, tells the
 * caller's callback, hides the skeleton and refresh spinner, resets the list defaults, and, when
 * the tab is visible, shows a top toast with a message chosen from the error code and a remote
 * config flag. The pull-to-refresh flag is cleared at the end in every case.
 */
package com.dalveren.app.ui.home.native_home.page;

import android.view.View;
import android.view.Window;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.home.native_home.toast.InternetErrorToastRunnable;
import com.dalveren.app.ui.home.native_home.toast.TopPopupToast;
import com.dalveren.app.util.MainHandlerHolder;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ShowErrorTask implements Runnable {
    public final NativeHomeView view;
    public final GatewayCallback callback;
    public final int errorCode;
    public final String message;
    public final String detail;
    public final boolean showToast;

    @Override
    public final void run() {
        view.isRequestingPageData = false;
        // The caller's callback is optional; it is told about the error before any UI changes.
        if (callback != null) {
            callback.onError(errorCode, message, detail);
        }
        view.dismissSkeletonIfVisible();

        if (view.swipeRefreshLayout != null) {
            view.swipeRefreshLayout.setRefreshing(false);
        }
        // The showToast flag and the value 2 are passed through unchanged to refreshListDefaults.
        NativeHomeView.refreshListDefaults(view, this.showToast, 2);
        if (view.isTabShow) {
            String displayMessage;
            // Negative codes get the general internet error. Non-negative codes show the server's
            // message only when the "homepage_api_show_server_message" flag is on, and the
            // technical error text otherwise.
            if (errorCode < 0) {
                displayMessage = o0.t(R.string.home_internet_general_error);
            } else if (ShopeeApplication.getInstance().userComponent.configStore().getBoolean("spp_homepage_dynamic_android", "homepage_api_show_server_message", false)) {
                displayMessage = message;
            } else {
                displayMessage = o0.t(R.string.home_technical_general_error);
            }
            Window activityWindow = view.activity.getWindow();
            if (activityWindow != null) {
                View decorView = activityWindow.getDecorView();
                // Codes are compared as strings; for example, 403 is suppressed only if the list
                // contains "403". The toast is also skipped when there is no window or decor view.
                if (decorView != null && !view.getNotShowErrorToastCodeList().contains(String.valueOf(errorCode))) {
                    BaseActivity activity = view.activity;
                    // For example, message "Timeout" with code 500 gives "Timeout(500)".
                    String toastText = displayMessage + "(" + errorCode + ")";
                    // Shown directly for 5000 ms on the main thread; from any other thread, a
                    // runnable is posted to the main handler instead.
                    if (MainHandlerHolder.isOnMainThread()) {
                        TopPopupToast.show(new TopPopupToast(), activity, decorView, toastText, 5000L);
                    } else {
                        MainHandlerHolder.getMainHandler().post(new InternetErrorToastRunnable(activity, decorView, toastText));
                    }
                }
            }
        }
        // Reset even when no toast was shown.
        view.isPullToRefresh = false;
    }

    public ShowErrorTask(NativeHomeView aView,
            GatewayCallback aCallback, int aErrorCode, String aMessage, String aDetail, boolean aShowToast) {
        view = aView;
        callback = aCallback;
        errorCode = aErrorCode;
        message = aMessage;
        detail = aDetail;
        showToast = aShowToast;
    }
}
