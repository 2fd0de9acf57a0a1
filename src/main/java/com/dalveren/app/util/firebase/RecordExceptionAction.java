/*
 * Holds a Throwable and, when run, passes it on through a static call in the
 * com.google.firebase.crashlytics package.
 */
package com.dalveren.app.util.firebase;

public final class RecordExceptionAction implements FirebaseAction {
    public final Throwable throwable;

    public RecordExceptionAction(Throwable th) {
        this.throwable = th;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        Throwable th = this.throwable;
        com.google.firebase.crashlytics.f.b().d(th);
    }
}
