/*
 * One Provider class serves two bindings, told apart by id, with the dependency typed as Object
 * and cast in each case.
 */
package com.dalveren.app.data.store;

import com.dalveren.chat.sdk.di.module.ActivityModule;
import com.dalveren.chat.sdk.ui.base.BaseContentActivity;

import javax.inject.Provider;

public final class StoreProvider implements Provider {
    public final int id;
    public final Object dependency;

    // id selects what is built from the held dependency
    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                // Id 0 expects a Provider of UnreadStore and wraps a freshly provided store in a
                // new UnreadStoreWrapper on each get.
                return new UnreadStoreWrapper((UnreadStore) ((Provider) dependency).get());
            default:
                {
                    // Any other id expects an ActivityModule; a dependency of another type fails
                    // here with a ClassCastException.
                    BaseContentActivity activity = ((ActivityModule) dependency).activity;
                    androidx.biometric.g0.c(activity, "Cannot return null from a non-@Nullable @Provides method");
                    return activity;
                }
        }
    }

    public StoreProvider(Object dependency, int id) {
        this.id = id;
        this.dependency = dependency;
    }
}
