// Stand-in for androidx.core's activity recreator under its shrunk name (androidx.core.app.e; the
// served androidx.core keeps that class to itself): the hidden ActivityThread members that a
// relaunch on API 26 and 27 goes through, looked up by reflection (null where the platform has
// none, and the caller then falls back to Activity.recreate()), the main-thread handler the
// relaunch steps are posted to, and the lifecycle callbacks (a) that watch the activity being
// relaunched.
package androidx.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public final class e {
    public static final Handler g = new Handler(Looper.getMainLooper());
    public static final Field b = field("mMainThread");
    public static final Field c_4 = field("mToken");
    public static final Method d = threadMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method e_3 = threadMethod("performStopActivity", IBinder.class, boolean.class);
    public static final Method f = threadMethod("requestRelaunchActivity", IBinder.class, List.class, List.class,
            int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private e() {
    }

    /** The callbacks that watch activity while it is relaunched. */
    public static a a_2(Activity activity) {
        return new a(activity);
    }

    private static Field field(String name) {
        try {
            Field found = Activity.class.getDeclaredField(name);
            found.setAccessible(true);
            return found;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method threadMethod(String name, Class<?>... parameterTypes) {
        try {
            Method found = Class.forName("android.app.ActivityThread").getDeclaredMethod(name, parameterTypes);
            found.setAccessible(true);
            return found;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Watches the activity being relaunched: the token being relaunched (set by b_2) and whether
     * the old instance has started, been stopped or destroyed.
     */
    public static final class a implements Application.ActivityLifecycleCallbacks {
        public Object a;
        public Activity b;
        public boolean c;
        public boolean d;
        public boolean e;

        a(Activity activity) {
            this.b = activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity == b) {
                c = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == b) {
                d = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == b) {
                e = true;
                b = null;
            }
        }
    }
}
