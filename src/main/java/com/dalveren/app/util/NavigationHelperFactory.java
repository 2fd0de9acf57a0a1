package com.dalveren.app.util;

import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.tracking.TabTracker;

import javax.inject.Provider;

/**
 * HomeComponent's factory of NavigationHelpers: each get() builds a new helper over the activity
 * navigator and the route navigator, then sets its tab tracker and user session (the "login store"
 * provider yields the UserSession), as HomeComponent.createNavigationHelper does.
 */
public final class NavigationHelperFactory implements Provider<NavigationHelper> {
    public final Provider navigatorProvider;
    public final Provider routeNavigatorProvider;
    public final Provider trackerProvider;
    public final Provider loginStoreProvider;
    public final int id;

    public NavigationHelperFactory(Provider navigatorProvider, Provider routeNavigatorProvider,
                                   Provider trackerProvider, Provider loginStoreProvider, int id) {
        this.navigatorProvider = navigatorProvider;
        this.routeNavigatorProvider = routeNavigatorProvider;
        this.trackerProvider = trackerProvider;
        this.loginStoreProvider = loginStoreProvider;
        this.id = id;
    }

    @Override
    public NavigationHelper get() {
        NavigationHelper helper = new NavigationHelper((Navigator) navigatorProvider.get(),
                (com.dalveren.navigator.Navigator) routeNavigatorProvider.get());
        helper.tabTracker = (TabTracker) trackerProvider.get();
        helper.userSession = (UserSession) loginStoreProvider.get();
        return helper;
    }
}
