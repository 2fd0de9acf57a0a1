/*
 * Runs as a thread-pool task that announces a React page about to be created. It packs the module
 * name and props string into a JSON object and emits it as a "pageWillCreate" event. Any throwable
 * raised along the way is captured as a Kotlin Result failure and logged under the "ApiPrefetcher"
 * tag, so it does not escape the task.
 */
package com.dalveren.app.react.prefetch.api;

import com.google.gson.JsonObject;
import com.dalveren.app.react.ReactEventUtil;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.threadpool.Task2;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ApiPrefetchTask implements Task2 {

    public final String moduleName;
    public final String propsString;

    public ApiPrefetchTask(String moduleName, String propsString) {
        this.moduleName = moduleName;
        this.propsString = propsString;
    }

    @Override
    public final Object onDoTask() {
        String module = moduleName;
        String props = propsString;
        Object o;
        try {
            JsonObject object = new JsonObject();
            object.addProperty("moduleName", module);
            object.addProperty("propsString", props);
            ReactEventUtil.emitEvent(object.toString(), "pageWillCreate");
            object.toString();
            o = Unit.INSTANCE;
        } catch (Throwable e) {
            o = ResultKt.createFailure(e);
        }
        // Only a failure value yields an exception. On success o is Unit and th stays null, so
        // nothing is logged.
        Throwable th = o instanceof Result.Failure ? ((Result.Failure) o).exception : null;
        if (th != null) {
            Logger2.logThrowable("ApiPrefetcher", th);
        }
        // The Result's value as Kotlin holds it: Unit, or the failure.
        return o;
    }
}
