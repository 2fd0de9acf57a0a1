/*
 * Dynamic wrapper whose refresh hook returns a controller that ignores every refresh request, so
 * refreshing does nothing.
 */
package com.dalveren.app.dynamic;

import com.dalveren.app.dynamic.wrapper.BaseDynamicWrapper;
import com.ixbevo.dynamic.wrapper.RefreshController;

import org.jetbrains.annotations.NotNull;

public final class DynamicRefreshWrapper extends BaseDynamicWrapper {
    @NotNull
    @Override
    public final RefreshController refresh() {
        return new NoOpRefreshListener();
    }
}
