// Stand-in for org.chromium.net.NetworkChangeNotifierAutoDetect (Cronet internals; not served below
// 141): watches connectivity while registered. a(detector, task) is the posted step that runs a task
// on the detector's thread only while it is still registered.
package org.chromium.net;

import android.os.Handler;
import android.os.Looper;

public class NetworkChangeNotifierAutoDetect {

    private final Handler handler;
    private volatile boolean registered;

    public NetworkChangeNotifierAutoDetect() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void runOnThread(Runnable task) {
        if (handler.getLooper() == Looper.myLooper()) {
            task.run();
        } else {
            handler.post(() -> a(this, task));
        }
    }

    public static void a(NetworkChangeNotifierAutoDetect detector, Runnable task) {
        if (detector.registered) {
            task.run();
        }
    }
}
