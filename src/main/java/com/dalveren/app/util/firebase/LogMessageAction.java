package com.dalveren.app.util.firebase;

import com.google.firebase.crashlytics.internal.common.y;

public final class LogMessageAction implements FirebaseAction {
    public final String message;

    public LogMessageAction(String str) {
        this.message = str;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        String str = this.message;
        y core = com.google.firebase.crashlytics.f.b().a;
        // Elapsed time is taken when run() executes, not when the message was queued.
        long currentTimeMillis = System.currentTimeMillis() - core.d;
        com.google.firebase.crashlytics.internal.common.q controller = core.g;
        controller.e_3.a(new com.google.firebase.crashlytics.internal.common.r(controller, currentTimeMillis, str));
    }
}
