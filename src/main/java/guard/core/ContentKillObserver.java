/*
 * Content observer that ends the app on any change notification. It reaches the application
 * Context by a reflective static call whose class and method names come from native strings 213
 * and 214. It removes the app's tasks on API 34 and later, then kills its own process. It follows
 * the same steps as AccessibilityKiller with different string ids.
 */
package guard.core;

import android.app.ActivityManager;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import java.lang.reflect.Method;

public class ContentKillObserver extends ContentObserver {
    public ContentKillObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean b, Uri uri, int flags) {
        Context appContext;
        try {
            Class<?> holderClass = Class.forName(NativeBridge.vmr(213));
            Method contextGetter = holderClass.getMethod(NativeBridge.vmr(214));
            appContext = (Context) contextGetter.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(NativeBridge.vmr(215));
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
        Process.killProcess(Process.myPid());
    }
}
