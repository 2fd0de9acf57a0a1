/*
 * A javax.inject Provider whose get always builds a new StoreHolder, so the shared instance holds
 * no state.
 */
package com.dalveren.app.data.store;

import javax.inject.Provider;

public final class StoreHolderFactory implements Provider<StoreHolder> {
    public static final StoreHolderFactory instance = new StoreHolderFactory();

    @Override
    public StoreHolder get() {
        return new StoreHolder();
    }
}
