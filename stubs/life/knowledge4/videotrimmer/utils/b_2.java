// Stand-in for the k4l video trimmer library's main-thread executor (life.knowledge4.videotrimmer,
// not served by a registry), under the short names the app uses: a is the main-thread handler, b
// maps a task id to the token its posted callbacks carry (so they can be removed together).
package life.knowledge4.videotrimmer.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

public final class b_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());
    public static final HashMap<String, b_3> b = new HashMap<>();

    private b_2() {
    }

    /** The token of one id's posted callbacks. */
    public static final class b_3 {
        public final String id;

        public b_3(String id) {
            this.id = id;
        }
    }

    /** Runs the task on the main thread after delayMs, under the id's token. */
    public static void a(String id, Runnable task, long delayMs) {
        b_3 token;
        synchronized (b) {
            token = b.get(id);
            if (token == null) {
                token = new b_3(id);
                b.put(id, token);
            }
        }
        a.postAtTime(task, token, SystemClock.uptimeMillis() + delayMs);
    }
}
