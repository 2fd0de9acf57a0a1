/*
 * Single-method hook through which a NavigateHelper is handed to an implementer.
 */
package com.dalveren.app.react.modules.ui.navigator;

import com.dalveren.app.react.flow.NavigateHelper;

public interface NavigateHelperInjector {

    void inject(NavigateHelper helper);
}
