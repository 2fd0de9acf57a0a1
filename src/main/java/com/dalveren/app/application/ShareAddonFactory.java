/*
 * Provider that builds a new ShareImpl over a ShareHandler wrapping Sharing. Sharing is fetched
 * from the injected provider on every get(), so each result uses whatever instance that provider
 * returns then.
 */
package com.dalveren.app.application;

import com.dalveren.addon.share.impl.ShareImpl;
import com.dalveren.app.react.modules.ui.share.ShareHandler;
import com.dalveren.sharing.Sharing;

import javax.inject.Provider;

public final class ShareAddonFactory implements Provider<Object> {
    public final AppModule owner;
    public final Provider<Sharing> sharing;

    public ShareAddonFactory(AppModule appModule, Provider<Sharing> provider) {
        this.owner = appModule;
        this.sharing = provider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        Sharing sharing = this.sharing.get();
        return new ShareImpl(new ShareHandler(sharing));
    }
}
