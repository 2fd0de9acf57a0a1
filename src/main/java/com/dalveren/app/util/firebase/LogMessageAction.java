/*
 * A FirebaseAction that appends its stored message to the Crashlytics log when run.
 */
package com.dalveren.app.util.firebase;

public final class LogMessageAction implements FirebaseAction {
    public final String message;

    public LogMessageAction(String str) {
        this.message = str;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(this.message);
    }
}
