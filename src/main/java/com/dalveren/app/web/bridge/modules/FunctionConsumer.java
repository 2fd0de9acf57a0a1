/*
 * Adapts a Kotlin Function1 to an RxJava Consumer: accept passes each value to the function and
 * drops its return value.
 */
package com.dalveren.app.web.bridge.modules;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class FunctionConsumer implements Consumer {
    public final Function1 callback;

    public FunctionConsumer(Function1 function) {
        this.callback = function;
    }

    @Override
    public void accept(Object obj) {
        callback.invoke(obj);
    }
}
