/*
 * Forwards window focus changes to the APM focus-window module and sends errors to the non-fatal
 * tracker, all through one shared static instance.
 */
package com.dalveren.app.serviceimpl;

import android.app.Activity;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi;
import com.ixbevo.merge_common.services.WindowFocusListener;

import org.jetbrains.annotations.NotNull;

public final class ApmServiceImpl implements WindowFocusListener {
    @NotNull
    public static final ApmServiceImpl instance = new ApmServiceImpl();

    @Override
    public final void onWindowFocusChanged(@NotNull Activity activity, boolean hasFocus) {
        // Any throwable from getting or calling the module is reported, not rethrown, so a failing
        // monitor cannot break the caller's focus callback.
        try {
            FocusWindowModuleApi focusWindowModuleApi = LuBanMgr.focusWindowApi.getValue();
            // A null module value means the focus event is dropped without a report.
            if (focusWindowModuleApi != null) {
                focusWindowModuleApi.onWindowFocusChanged(activity, hasFocus);
            }
        } catch (Throwable th) {
            LuBanMgr.getNonFatalTracker().report(th);
        }
    }

    @Override
    public final void onIllegalState(IllegalStateException illegalStateException) {
        // Reports under a fixed label string, whatever actually raised the exception.
        LuBanMgr.getNonFatalTracker().report(illegalStateException, "LoginOTPViewModel#login failed");
    }
}
