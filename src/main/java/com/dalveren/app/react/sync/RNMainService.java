/*
 * A bound service that returns the same RNMainServiceBinder, created with the service, from every
 * onBind call. onCreate and onBind are wrapped in Tracer.begin and Tracer.end calls keyed by
 * method name, class path and "service".
 */
package com.dalveren.app.react.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalveren.monitor.trace.Tracer;

import org.jetbrains.annotations.NotNull;

public final class RNMainService extends Service {

    @NotNull
    public final RNMainServiceBinder binder = new RNMainServiceBinder();

    public RNMainService() {
    }

    @Override
    public final void onCreate() {
        Tracer.begin("onCreate", "com/dalveren/app/react/sync/RNMainService", "service");
        super.onCreate();
        Tracer.end("onCreate", "com/dalveren/app/react/sync/RNMainService", "service");
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Tracer.begin("onBind", "com/dalveren/app/react/sync/RNMainService", "service");
        RNMainServiceBinder serviceBinder = this.binder;
        Tracer.end("onBind", "com/dalveren/app/react/sync/RNMainService", "service");
        return serviceBinder;
    }
}
