// Stand-in for androidx.core's activity recreator step under its shrunk name (androidx.core.app.c):
// once the relaunch has been asked for, its lifecycle callbacks are taken off the application.
package androidx.core.app;

import android.app.Application;

public final class c implements Runnable {
    private final Application application;
    private final e.a callbacks;

    public c(Application application, e.a callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
