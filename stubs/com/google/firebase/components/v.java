// Stand-in for firebase-components' optional provider (com.google.firebase.components.OptionalProvider,
// shrunk to v in the app's code): a provider with no instance until one is set once; handlers
// waiting for it are told when it is. a is the waiting handler, b the provider it stands for
// (the sentinel d until set); the app's posted task does the setting.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.b_2;

public class v<T> implements b_2<T>, Deferred<T> {
    public static final b_2<Object> d = () -> null;

    public Deferred.DeferredHandler<T> a;

    @SuppressWarnings("unchecked")
    public volatile b_2<T> b = (b_2<T>) (b_2<?>) d;

    @Override
    public T get() {
        return b.get();
    }

    @Override
    public void whenAvailable(Deferred.DeferredHandler<T> handler) {
        b_2<T> provider = b;
        if (provider != d) {
            handler.c(provider);
            return;
        }
        synchronized (this) {
            provider = b;
            if (provider == d) {
                Deferred.DeferredHandler<T> previous = a;
                a = previous == null ? handler : p -> {
                    previous.c(p);
                    handler.c(p);
                };
                return;
            }
        }
        handler.c(provider);
    }
}
