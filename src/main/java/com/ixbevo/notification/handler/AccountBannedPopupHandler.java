package com.ixbevo.notification.handler;

import text.LogHelper;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.camera.core.t0;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;
import com.ixbevo.merge_common.services.message.PushMessage;
import com.ixbevo.merge_common.services.message.TaskNameListener;
import com.renreren.common.thread.MainThreadPoster;

/**
 * For task "shopeepay_app_account_banned_popup", shows the account-banned dialog on the current
 * activity (its positive button opens the support contact). With no current activity, or one that
 * is finishing, the push is only logged.
 */
public final class AccountBannedPopupHandler implements TaskNameListener {

    @Override
    public final void onMessage(PushMessage data) {
        LogHelper.logInfo("AccountBannedPopupHandler", data.toString());
        ActivityLifecycleHook hook = ServiceRouter.INSTANCE.getService(ActivityLifecycleHook.class);
        Activity activity = hook != null ? hook.getCurrentActivity() : null;
        if (activity == null || activity.isFinishing()) {
            LogHelper.logInfo("AccountBannedPopupHandler", "no current activity, popup not shown");
            return;
        }
        // t0's default branch: showAccountBannedDialog(SettingsClickListener, DismissClickListener).
        MainThreadPoster.getInstance().post(new t0(activity, 19));
    }

    @NonNull
    @Override
    public final String getTaskName() {
        return "shopeepay_app_account_banned_popup";
    }

}
