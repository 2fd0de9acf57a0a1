/*
 * A FirebaseAction that sets a Crashlytics custom key to "true" or "false".
 * CrashlyticsKeys.setBooleanKey queues it while Firebase setup is unfinished.
 */
package com.dalveren.app.util.firebase;

public final class SetBooleanKeyAction implements FirebaseAction {
    public final boolean flag;
    public final String key;

    public SetBooleanKeyAction(String str, boolean z) {
        this.key = str;
        this.flag = z;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(this.key, Boolean.toString(this.flag));
    }
}
