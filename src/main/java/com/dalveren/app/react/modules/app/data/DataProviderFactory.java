/*
 * Provider for injection code that creates a new UnreadChatCountBridge on each get; the shared
 * instance itself holds no state.
 */
package com.dalveren.app.react.modules.app.data;

import javax.inject.Provider;

public final class DataProviderFactory implements Provider<UnreadChatCountBridge> {
    public static final DataProviderFactory instance = new DataProviderFactory();

    @Override
    public final UnreadChatCountBridge get() {
        return new UnreadChatCountBridge();
    }
}
