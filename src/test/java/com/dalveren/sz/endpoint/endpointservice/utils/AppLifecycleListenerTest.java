package com.dalveren.sz.endpoint.endpointservice.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.endpoint.endpointservice.EndPointServiceManager;
import com.dalveren.sz.endpoint.endpointservice.GetEndPointCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLifecycleListenerTest {

    @After
    public void restore() {
        AppUtil.hasStarted = false;
        AppUtil.activeCount.set(0);
        EndpointInitializer.registry = null;
    }

    @Test
    public void goingToTheBackgroundStopsTheEndpointPolling() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AppLifecycleListener listener = new AppLifecycleListener();
        listener.onActivityStarted(activity);
        assertTrue(AppUtil.hasStarted);

        EndPointServiceManager manager = new EndPointServiceManager();
        EndpointInitializer.registry = new EndPointServiceManager.ServiceCallback(new GetEndPointCallback(manager));
        manager.handler.postDelayed(manager.periodicRunnable, 60_000L);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        listener.onActivityStopped(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertFalse(AppUtil.hasStarted);
        assertFalse(manager.handler.hasCallbacks(manager.periodicRunnable));
    }
}
