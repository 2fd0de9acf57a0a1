package com.dalveren.app.react.dagger2;

import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.redirect.AppRedirector;

import javax.inject.Provider;

/**
 * Makes the React side's navigator: a new AppRedirector over the screen's navigator and the route
 * navigator on every get().
 */
public final class ReactNavigatorFactory implements Provider<AppRedirector> {
    public final Provider<Navigator> activityNavigatorProvider;
    public final Provider<?> navigatorProvider;

    public ReactNavigatorFactory(Provider<Navigator> activityNavigatorProvider, Provider<?> navigatorProvider) {
        this.activityNavigatorProvider = activityNavigatorProvider;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public AppRedirector get() {
        return new AppRedirector(activityNavigatorProvider.get(), (com.dalveren.navigator.Navigator) navigatorProvider.get());
    }
}
