/*
 * A FirebaseAction that sets the Crashlytics key "user_identifier" to the decimal text of a long;
 * for example, 42 becomes "42".
 */
package com.dalveren.app.util.firebase;

public final class SetUserIdentifierAction implements FirebaseAction {
    public final String key = "user_identifier";
    public final long value;

    public SetUserIdentifierAction(long j) {
        this.value = j;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(this.key, Long.toString(this.value));
    }
}
