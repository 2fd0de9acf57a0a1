/*
 * Reacts to any change in accessibility state by ending the app. It gets the application Context
 * through a reflective static call whose class and method names come from native strings 30 and
 * 31. On newer platforms it removes the app's tasks, then kills its own process.
 */
package guard.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;

public class AccessibilityKiller implements AccessibilityManager.AccessibilityStateChangeListener {
    @Override
    public void onAccessibilityStateChanged(boolean b) {
        Context appContext;
        try {
            Class<?> holderClass = Class.forName(NativeBridge.vmr(30));
            Method contextGetter = holderClass.getMethod(NativeBridge.vmr(31));
            appContext = (Context) contextGetter.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Task removal runs only on API 34 and later; older versions go straight to the kill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(NativeBridge.vmr(32));
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }
        Process.killProcess(Process.myPid());
    }
}
