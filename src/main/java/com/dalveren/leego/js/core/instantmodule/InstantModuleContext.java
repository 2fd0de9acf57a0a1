package com.dalveren.leego.js.core.instantmodule;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Executor;

/**
 * What an instant module sees of the JS context that created it.
 */
public interface InstantModuleContext {

    Executor getJsExecutor();

    String getBundlePath();

    String getNamespace();

    Context getContext();

    Activity getDREActivity();

    void callJsFunction(String moduleName, String methodName, Object... params);
}
