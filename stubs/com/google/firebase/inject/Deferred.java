// Stand-in for firebase-components' deferred provider (com.google.firebase.inject.Deferred): its
// handler is told once a provider arrives; c(provider) is the handle method as the app's shrunk
// code names it.
package com.google.firebase.inject;

public interface Deferred<T> {
    void whenAvailable(DeferredHandler<T> handler);

    interface DeferredHandler<T> {
        void c(b_2<T> provider);
    }
}
