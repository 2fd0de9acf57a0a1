/*
 * Finishes a successful SPP activation on whichever thread runs it. It marks the shared
 * SppActivateFlowManager instance as activated and stores the login token on it, then hands the
 * activity and account to GuestModeLoginUtil for post-login navigation.
 */
package com.dalveren.app.ui.auth2.flow.spp;

import android.app.Activity;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.ixbevo.activation.SppActivateFlowManager;
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil;
import com.tencent.mmkv.MMKV;

public final class ActivateSuccessRunnable implements Runnable {
    public final String loginToken;
    public final Activity activity;
    public final String account;

    @Override
    public final void run() {
        // trace is only recorded when running on the main thread
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run",
                    "com/dalveren/app/ui/auth2/flow/spp/SppActiveFlowForID$onActivateSuccess$lambda$1$$inlined$runOnMainThread$1",
                    "runnable");
        }
        MMKV mmkv = SppActivateFlowManager.store;
        // The flag and token are written before navigation, so the manager already reports the
        // activated state and holds the token when navigateAfterLoginAndActivate runs.
        SppActivateFlowManager.Companion.getInstance().activated = true;
        SppActivateFlowManager.Companion.getInstance().loginToken = loginToken;
        kotlin.Lazy lazyInstance = SppActivateFlowManager.Companion.getLazyInstance();
        GuestModeLoginUtil.navigateAfterLoginAndActivate(activity, account);
        // Reuses the thread check taken at the start instead of re-reading the looper, so end is
        // called exactly when begin was, with the same three arguments.
        if (onMainThread) {
            Tracer.end("run",
                    "com/dalveren/app/ui/auth2/flow/spp/SppActiveFlowForID$onActivateSuccess$lambda$1$$inlined$runOnMainThread$1",
                    "runnable");
        }
    }

    public ActivateSuccessRunnable(Activity activity, String token, String account) {
        this.loginToken = token;
        this.activity = activity;
        this.account = account;
    }
}
