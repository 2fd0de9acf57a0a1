/*
 * Same adapter shape as FunctionConsumer: each accepted value is passed to the Kotlin function,
 * and the function's return value is discarded.
 */
package com.dalveren.app.web.bridge.modules;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class SecondFunctionConsumer implements Consumer {
    public final Function1 callback;

    public SecondFunctionConsumer(Function1 function) {
        this.callback = function;
    }

    @Override
    public void accept(Object obj) {
        callback.invoke(obj);
    }
}
