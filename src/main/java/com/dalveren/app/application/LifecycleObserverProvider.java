/*
 * Provides a new AppLifecycleTracker for id 0 and a new DefaultFirebasePerf for any other id. The
 * module is not used to build either object. The getClass() calls only throw NullPointerException
 * when it is null, before anything is created.
 */
package com.dalveren.app.application;

import com.dalveren.addon.firebase_perf.impl.DefaultFirebasePerf;
import com.dalveren.app.application.lifecycle.AppLifecycleTracker;

import javax.inject.Provider;

public final class LifecycleObserverProvider implements Provider {
    public final int id;
    public final AppModule module;

    public LifecycleObserverProvider(AppModule appModule, int i) {
        this.id = i;
        this.module = appModule;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                module.getClass();
                AppLifecycleTracker appLifecycleTracker = new AppLifecycleTracker();
                return appLifecycleTracker;
            default:
                module.getClass();
                return new DefaultFirebasePerf();
        }
    }
}
