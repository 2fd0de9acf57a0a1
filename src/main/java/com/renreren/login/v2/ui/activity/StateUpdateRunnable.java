/*
 * Runnable with two unrelated jobs chosen by mode. Mode 0 finishes a successful register-or-login
 * in LoginOTPViewModel: it clears loading, posts TRUE to preLoginResult when the flag marks a
 * two-factor login or to loginResult otherwise, then clears isRequesting. Any other mode stores
 * the flag as OPEN_DEBUG_VIEW in a private shared preferences file.
 */
package com.renreren.login.v2.ui.activity;

import android.content.Context;
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class StateUpdateRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public StateUpdateRunnable(boolean flag, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LoginOTPViewModel loginOTPViewModel = (LoginOTPViewModel) target;
                boolean is2FALogin = this.flag;
                Logger2.info("LoginOTPViewModel", "registerOrLogin succeed. is2FALogin: " + is2FALogin);
                // setValue needs the main thread and notifies at once, while postValue delivers on
                // a later main-thread pass, so observers see loading cleared before either result.
                loginOTPViewModel.loadingState.setValue(Boolean.FALSE);
                if (is2FALogin) {
                    loginOTPViewModel.preLoginResult.postValue(Boolean.TRUE);
                } else {
                    loginOTPViewModel.loginResult.postValue(Boolean.TRUE);
                }
                loginOTPViewModel.isRequesting = false;
                return;
            }
            default: {
                DownloadManagerMonitor downloadManagerMonitor = (DownloadManagerMonitor) target;
                boolean openDebugView = this.flag;
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                LoadTaskManager.getInstance().appContext.getSharedPreferences("SP_CACHE_DEBUG_VIEW", Context.MODE_PRIVATE).edit().putBoolean("OPEN_DEBUG_VIEW", openDebugView).apply();
                return;
            }
        }
    }
}
