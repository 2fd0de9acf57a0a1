/*
 * Adapts a SketchCallback to an RxJava Consumer, so each emitted item is handed to the callback's
 * invoke.
 */
package com.dalveren.app.react.view.sketchview;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class CallbackConsumer<T> implements Consumer<T> {

    public final Function1 callback;

    public CallbackConsumer(final SketchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(final T t) {
        // Whatever invoke returns is discarded.
        this.callback.invoke(t);
    }
}
