/*
 * When the user changes, hashes the current user id with SHA-256 and passes the hash on to the
 * FirebaseAnalytics instance once FirebaseFinishNotifier reports it finished. Until then, it
 * queues a SetUserIdAction carrying the hash as a callback. Either way, it then runs a
 * session-change task on a worker thread through ThreadPoolRunner.
 */
package com.dalveren.app.application.shopeetask;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalveren.app.application.ApplicationComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.helper.DigestHelper;
import com.dalveren.app.util.firebase.FirebaseFinishNotifier;
import com.dalveren.app.util.firebase.SetUserIdAction;
import com.ixtefen.android.appkit.logging.AppLogger;

import org.jetbrains.annotations.NotNull;

public final class UserChangeTask extends BaseConfigTask {
    public UserChangeTask(ShopeeApplication application) {
        super("ShopeeUserChangeTask", false, application);
    }

    @Override
    public final void execute(@NotNull String componentName) {
        ShopeeApplication app = this.application;
        ApplicationComponent component = app.sessionHolder;
        // The numeric id is hashed as its decimal string, so id 42 is hashed as the characters
        // "42"; an id of 0 still produces a hash.
        String userIdHash = DigestHelper.sha256Hex(Long.toString(app.userInfo.getUserId()));
        try {
            if (FirebaseFinishNotifier.isFinished()) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics
                        .getInstance(ShopeeApplication.getInstance());
                firebaseAnalytics.a.zzM(userIdHash);
            } else {
                FirebaseFinishNotifier.addCallback(new SetUserIdAction(userIdHash));
            }
        } catch (Exception e) {
            AppLogger.d(e);
        }
        ThreadPoolRunner.runOnWorker(new com.facebook.appevents.UserSessionChangedTask(2));
    }
}
