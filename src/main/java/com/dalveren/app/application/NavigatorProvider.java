/*
 * Provides an ActionRequiredDeleteCache for id 0, with the module an AppModule, or a
 * NavigationRouter for any other id, with the module an AppContextHolder. The router wraps the app
 * navigator read from the holder's app context and user component. That path therefore needs both
 * to be set when get() runs, or it throws NullPointerException.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache;
import com.dalveren.app.plugin.ShopeeSdkNavInterceptor;
import com.dalveren.app.sdk.dagger2.AppContextHolder;
import com.dalveren.app.sdk.modules.NavigationRouter;
import com.dalveren.sdk.modules.ui.navigator.ProgressBarConfig;

import javax.inject.Provider;

public final class NavigatorProvider implements Provider {
    public final int id;
    public final Object module;

    public NavigatorProvider(Object obj, int i) {
        this.id = i;
        this.module = obj;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        switch (this.id) {
            case 0:
                ((AppModule) this.module).getClass();
                return new ActionRequiredDeleteCache();
            default:
                // This cast throws ClassCastException if the provider was built with a non-zero id
                // and a module that is not an AppContextHolder.
                AppContextHolder appContextHolder = (AppContextHolder) this.module;
                appContextHolder.getClass();
                NavigationRouter registry = new NavigationRouter(appContextHolder.appContext.userComponent.getAppNavigator());
                ShopeeSdkNavInterceptor navInterceptor = ShopeeSdkNavInterceptor.INSTANCE;
                // interceptors is static, so this affects every SDK navigator, and each get()
                // with a non-zero id repeats the add.
                ProgressBarConfig.interceptors.add(navInterceptor);
                return registry;
        }
    }
}
