/*
 * Forwards activity resume and pause events from the application to one replaceable listener. The
 * constructor registers an ActivityLifecycleCallbacks on the application, so the monitor receives
 * events as soon as it is built. The listener field may be set or cleared at any time afterwards.
 * Created, started and resumed are wrapped in Tracer begin and end calls; paused is not traced,
 * and stopped, save-state and destroyed do nothing.
 */
package com.dalveren.livechat.chatcore.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalveren.monitor.trace.Tracer;

import java.util.Objects;

public final class LifecycleMonitor {

    /**
     * May be null. Each callback then substitutes a fresh NoOpLifecycleListener, so with no
     * listener set the event is dropped without error.
     */
    public LifecycleListener listener;

    /**
     * @param application global application instance
     */
    public LifecycleMonitor(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Tracer.begin("onActivityCreated", "com/dalveren/livechat/chatcore/util/LifecycleMonitor$1", "lifecycle");
                Tracer.end("onActivityCreated", "com/dalveren/livechat/chatcore/util/LifecycleMonitor$1", "lifecycle");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Tracer.begin("onActivityStarted", "com/dalveren/livechat/chatcore/util/LifecycleMonitor$1", "lifecycle");
                Tracer.end("onActivityStarted", "com/dalveren/livechat/chatcore/util/LifecycleMonitor$1", "lifecycle");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Tracer.begin("onActivityResumed", "com/dalveren/livechat/chatcore/util/LifecycleMonitor$1", "lifecycle");
                Objects.toString(activity);
                LifecycleListener l = listener;
                if (l == null) {
                    l = new NoOpLifecycleListener();
                }
                l.toString();
                // The field is read again before dispatch. If it is null on this second read, the
                // event goes to a no-op listener even when the first read found one.
                if (listener == null) l = new NoOpLifecycleListener();
                l.onResumed(activity);
                Tracer.end("onActivityResumed", "com/dalveren/livechat/chatcore/util/LifecycleMonitor$1", "lifecycle");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Objects.toString(activity);
                LifecycleListener l = listener;
                if (l == null) {
                    l = new NoOpLifecycleListener();
                }
                l.toString();
                // Pause reads the field a second time and dispatches to whatever it holds at that
                // moment, falling back to a no-op listener when it is null.
                l = listener;
                if (l == null) {
                    l = new NoOpLifecycleListener();
                }
                l.onPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public interface LifecycleListener {
        void onResumed(@NonNull Activity activity);
        void onPaused(@NonNull Activity activity);
    }
}
