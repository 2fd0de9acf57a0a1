/*
 * Sets Crashlytics custom keys once FirebaseFinishNotifier reports that setup has finished. Before
 * that, each call is queued as a FirebaseAction callback that carries the same key and value.
 */
package com.dalveren.app.util.firebase;

import org.jetbrains.annotations.NotNull;

public final class CrashlyticsKeys {

    /**
     * Holder class, so the single instance is created when the holder is first touched.
     */
    public static final class CrashlyticsKeysHolder {
        @NotNull
        public static final CrashlyticsKeys instance = new CrashlyticsKeys();
    }

    public static void setCustomKey(@NotNull String str, @NotNull String str2) {
        if (FirebaseFinishNotifier.isFinished()) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(str, str2);
        } else {
            FirebaseFinishNotifier.addCallback(new SetCustomKeyAction(str, str2));
        }
    }

    /**
     * Booleans are stored as the strings "true" or "false".
     */
    public static void setBooleanKey(@NotNull String str, boolean z) {
        if (FirebaseFinishNotifier.isFinished()) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(str, Boolean.toString(z));
        } else {
            FirebaseFinishNotifier.addCallback(new SetBooleanKeyAction(str, z));
        }
    }
}
