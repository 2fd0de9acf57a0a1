package com.dalveren.app.sdk.call.addon;

import com.dalveren.addons.call.CallModule;
import com.dalveren.addons.call.impl.DefaultCallAddon;

import javax.inject.Provider;

/**
 * Every get() builds a fresh CallAddonImpl, so the single INSTANCE shares no module between
 * callers.
 */
public final class CallAddonFactory implements Provider<Object> {

    public final static CallAddonFactory INSTANCE = new CallAddonFactory();

    /** Set only by the two-argument form; null for INSTANCE. */
    public final Object module;
    public final Provider callProvider;

    public CallAddonFactory() {
        this.module = null;
        this.callProvider = null;
    }

    /**
     * The user component's form: each get() wraps the CallModule that callProvider yields in a
     * DefaultCallAddon.
     */
    public CallAddonFactory(Object module, Provider callProvider) {
        this.module = module;
        this.callProvider = callProvider;
    }

    @Override
    public Object get() {
        if (callProvider != null) {
            return new DefaultCallAddon((CallModule) callProvider.get());
        }
        return new CallAddonImpl();
    }
}
