package com.dalveren.app.react.modules.app.data;

import javax.inject.Provider;

public final class DataProviderFactory implements Provider {
    public static final DataProviderFactory instance = new DataProviderFactory();

    /**
     * Returns a new UnreadChatCountBridge on every call. The shared instance holds no state.
     */
    @Override
    public final Object get() {
        return new UnreadChatCountBridge();
    }
}
