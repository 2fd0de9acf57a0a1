/*
 * Declares one callback per status for a CwsItem, plus a dispatcher that picks a callback by the
 * item's index and then always passes that index to setCurrentStatus.
 */
package com.dalveren.app.cws.view.base;

import com.dalveren.app.cws.model.CwsItem;

import org.jetbrains.annotations.NotNull;

public interface StatusListener<T extends CwsItem> {
    void setCurrentStatus(int status);

    void onStatusLoading(@NotNull T item);

    void onStatusPending(@NotNull T item);

    void onStatusError(@NotNull T item);

    public static final class StatusDispatcher {
        // Routes the item to the handler for its status, then records that status
        public static <T extends CwsItem> void dispatchStatus(
                @NotNull StatusListener<T> handler,
                @NotNull T item
        ) {
            // An index outside 0 to 2 runs no handler, but it is still recorded below.
            switch (item.index) {
                case 0 -> handler.onStatusLoading(item);
                case 1 -> handler.onStatusPending(item);
                case 2 -> handler.onStatusError(item);
            }
            handler.setCurrentStatus(item.index);
        }
    }
}
