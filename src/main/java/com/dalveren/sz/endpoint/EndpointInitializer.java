/*
 * Starts endpoint setup and relays app lifecycle events to the callback stored in registry. init
 * runs its setup once per process. It keeps the application context, registers an
 * AppLifecycleListener on it, starts further setup on a new thread, then marks itself initialized.
 * The dispatch methods do nothing until registry is set.
 */
package com.dalveren.sz.endpoint;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.camera.core.q0;

import com.facebook.appevents.c;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.sz.endpoint.endpointservice.EndPointServiceManager;
import com.dalveren.sz.endpoint.endpointservice.utils.AppLifecycleListener;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;

import java.util.concurrent.ExecutorService;

public final class EndpointInitializer {
    public interface AppCallback {
        /** The app went to the background. */
        void onAppInBackground();
    }

    public static AppCallback registry;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Set only after the init thread starts; because init is synchronized, a concurrent caller
     * waits, then sees true and returns early.
     */
    public static boolean initialized = false;

    public synchronized static void init(Context context) {
        if (initialized || context == null) {
            // Already initialized or no context given
            EnvConfig.endpointClients.marker.getClass();
            return;
        }

        System.currentTimeMillis();

        // The application context, not the one given, goes into the static field, so no passed-in
        // activity is held past its life.
        appContext = context.getApplicationContext();
        // The foreground and background switches reach dispatchCallback and
        // dispatchBackgroundCallback through this listener.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new AppLifecycleListener());
        }
        Thread initThread = new Thread(new q0(context, 16));

        try {
            // The stack check and change happen before start(); a failure is reported as non-fatal
            // and the thread still starts.
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(initThread);
            }
        } catch (Throwable catchable) {
            LuBanMgr.getNonFatalTracker().report(catchable);
        }
        initThread.start();

        initialized = true;

        System.currentTimeMillis();
    }


    public static void dispatchCallback() {
        AppCallback appCallback = registry;
        if (appCallback != null) {
            // Precondition: registry must hold an EndPointServiceManager.ServiceCallback, since it
            // is cast to that type here.
            EndPointServiceManager.ServiceCallback callback = (EndPointServiceManager.ServiceCallback) appCallback;
            o0.q();
            ExecutorService executor = EnvConfig.endpointClients.executor;
            EndPointServiceManager manager = callback.owner.manager;
            // Hands the service manager's work to the shared executor
            ExecutorProxy.execute(new c(manager, 13), executor);
        }
    }

    /** Does nothing until registry is set; else tells it that the app went to the background. */
    public static void dispatchBackgroundCallback() {
        AppCallback appCallback = registry;
        if (appCallback != null) {
            appCallback.onAppInBackground();
        }
    }

}
