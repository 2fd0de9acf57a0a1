/*
 * Refresh controller that accepts start, item and reset calls and ignores them all; a refresh
 * callback passed in is never invoked, so a caller waiting on one gets no reply.
 */
package com.dalveren.app.dynamic;

import com.ixbevo.dynamic.wrapper.RefreshController.RefreshCallback;
import com.ixbevo.dynamic.wrapper.RefreshController;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NoOpRefreshListener implements RefreshController {
    @Override
    public void startRefresh(@NotNull String actionName,
                             RefreshCallback callback) {
        //no impl
    }

    @Override
    public void setItems(@NotNull String s,
                         List list) {
        //no impl
    }

    @Override
    public void reset() {
        //no impl
    }
}
