// Stand-in for Crashlytics' shrunk core holder (com.google.firebase.crashlytics.f): b() is the one
// instance (its recorded exceptions go to the FirebaseCrashlytics stand-in, that is logcat), and
// the static b is the hook that the app hands in when Firebase's provider starts (ProviderHolder),
// run once the instance is set up.
package com.google.firebase.crashlytics;

public class f {
    /** Run once, when the instance is first set up; set before that by the app. */
    public static volatile Runnable b;

    private static volatile f instance;

    public static f b() {
        f current = instance;
        if (current == null) {
            synchronized (f.class) {
                current = instance;
                if (current == null) {
                    current = new f();
                    instance = current;
                    Runnable hook = b;
                    if (hook != null) {
                        hook.run();
                    }
                }
            }
        }
        return current;
    }

    /** Records a non-fatal exception. */
    public void d(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
