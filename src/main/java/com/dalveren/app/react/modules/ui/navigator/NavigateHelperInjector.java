package com.dalveren.app.react.modules.ui.navigator;

/**
 * Injects dependencies into a given NavigateHelper.
 */
public interface NavigateHelperInjector {

    void inject(NavigateHelper helper);
}
