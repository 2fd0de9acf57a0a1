package com.dalveren.app.sdk.call.addon;

import javax.inject.Provider;

/**
 * Every get() builds a fresh CallAddonImpl, so the single INSTANCE shares no module between
 * callers.
 */
public final class CallAddonFactory implements Provider<Object> {

    public final static CallAddonFactory INSTANCE = new CallAddonFactory();

    @Override
    public Object get() {
        return new CallAddonImpl();
    }
}
