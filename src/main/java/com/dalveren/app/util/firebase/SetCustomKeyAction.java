/*
 * A FirebaseAction that sets a Crashlytics string custom key when run.
 * CrashlyticsKeys.setCustomKey queues one while setup is unfinished.
 */
package com.dalveren.app.util.firebase;

public final class SetCustomKeyAction implements FirebaseAction {
    public final String key;
    public final String value;

    public SetCustomKeyAction(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(this.key, this.value);
    }
}
