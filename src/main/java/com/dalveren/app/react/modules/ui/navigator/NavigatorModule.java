package com.dalveren.app.react.modules.ui.navigator;

import dagger.Lazy;

/**
 * The React navigator module of the home screen; the home screen's component (HomeComponent.inject) fills its lazies (navigator and secondaryNavigator are one object).
 */
public class NavigatorModule {
    public Lazy<?> reactNavigator;

    public Lazy<?> navigationHelper;

    public Lazy<?> navigator;

    public Lazy<?> secondaryNavigator;
}
