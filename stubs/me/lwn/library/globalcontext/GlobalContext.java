// Stand-in for the GlobalContext library (me.lwn.library.globalcontext, not served): the process's
// Application, found through the framework's ActivityThread, as the library does.
package me.lwn.library.globalcontext;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public final class GlobalContext {
    private static volatile Application application;

    private GlobalContext() {
    }

    /** The framework's ActivityThread of this process, or null when it can't be reached. */
    public static Object currentActivityThread() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Application getApplication() {
        Application app = application;
        if (app != null) {
            return app;
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentApplication");
            method.setAccessible(true);
            app = (Application) method.invoke(null);
        } catch (Throwable t) {
            app = null;
        }
        if (app != null) {
            application = app;
        }
        return app;
    }

    public static Context getContext() {
        return getApplication();
    }

    /** The application id (package name) of this app, or null before the application exists. */
    public static String getAppId() {
        Application app = getApplication();
        return app == null ? null : app.getPackageName();
    }
}
