package com.dalveren.leego.instantmodule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalveren.app.dre.DREInit;
import com.dalveren.leego.js.core.instantmodule.InstantModule;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Executor;

/** Makes an instant module as the engine does, from the modules that the app's DRE start registers. */
final class DREModules {

    private DREModules() {
    }

    static InstantModule create(String name) {
        Application app = RuntimeEnvironment.getApplication();
        DREInit.INSTANCE.init(app, true);
        InstantModuleContext context = new InstantModuleContext() {
            @Override
            public Executor getJsExecutor() {
                return Runnable::run;
            }

            @Override
            public String getBundlePath() {
                return null;
            }

            @Override
            public String getNamespace() {
                return "test";
            }

            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public Activity getDREActivity() {
                return null;
            }

            @Override
            public void callJsFunction(String moduleName, String methodName, Object... params) {
            }
        };
        return InstantModuleRegistry.INSTANCE.createModule(name, context,
                InstantModuleRegistry.INSTANCE.createModuleTypeCache(null), Collections.emptyMap());
    }
}
