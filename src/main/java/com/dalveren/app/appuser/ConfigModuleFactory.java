package com.dalveren.app.appuser;

import com.dalveren.chat.sdk.config.ChatSdkComponents;
import com.dalveren.sz.picuploadsdk.Logger2;

import javax.inject.Provider;

/**
 * The chat SDK module's binding of its SDK components (id 1): hands out what the provider builds,
 * rejecting null as a non-@Nullable @Provides method does.
 */
public final class ConfigModuleFactory implements Provider {
    public final Object module;
    public final Provider provider;
    public final int id;

    public ConfigModuleFactory(Object module, Provider provider, int id) {
        this.module = module;
        this.provider = provider;
        this.id = id;
    }

    @Override
    public final Object get() {
        // Only checks the module type.
        Logger2 chatModule = (Logger2) module;
        ChatSdkComponents components = (ChatSdkComponents) provider.get();
        if (components == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return components;
    }
}
