/*
 * Provider whose $id picks the object. Id 0 gives a clipboard wrapper built on the AppModule's
 * application, 1 a new app navigator, 2 the shared EventBusUtil instance, and any other id a new
 * PluginApmReporter.
 */
package com.dalveren.app.application;

import com.dalveren.app.plugin.PluginManager;
import com.dalveren.app.react.sync.PluginApmReporter;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.core.context.BaseContext;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.navigator.Navigator;
import com.dalveren.navigator.NavigatorImpl;
import com.dalveren.navigator.routing.RouteRegistry;

import javax.inject.Provider;

public final class PluginFactory implements Provider<Object> {
    public final int $id;
    public final Object owner;

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            // Only this branch casts owner, so owner must be an AppModule for id 0 and may be
            // anything for the rest.
            return new DefaultClipboard(new ClipboardWithToast(((AppModule) this.owner).application));
        }
        if (i == 1) {
            // Each id-1 call builds a fresh navigator with PluginManager added as an interceptor
            // and async turned off, then registers it with the ServiceRouter before returning it.
            NavigatorImpl navigator = Navigator.create(RouteRegistry.getInstance());
            PluginManager pluginManager = PluginManager.INSTANCE;
            navigator.interceptors.add(pluginManager);
            navigator.asyncEnabled = false;
            // The context comes from the application singleton, not from owner, so id 1 needs that
            // singleton to exist or this read throws.
            BaseContext baseContext = ShopeeApplication.getInstance().coreContext;
            ServiceRouter.instance.registerClassWithContext(baseContext, Navigator.class, new NavigatorSupplier(navigator));
            return navigator;
        } else if (i == 2) {
            return EventBusUtil.getInstance();
        } else {
            return new PluginApmReporter();
        }
    }

    public PluginFactory(Object obj, int i) {
        this.$id = i;
        this.owner = obj;
    }
}
