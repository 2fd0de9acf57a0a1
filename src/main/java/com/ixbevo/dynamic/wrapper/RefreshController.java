package com.ixbevo.dynamic.wrapper;

import com.ixbevo.dynamic.actions.DURefreshAction;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RefreshController {
    void reset();

    void setItems(@NotNull String id, List items);

    /**
     * startRefresh reports through DURefreshAction's callback, not the nested RefreshCallback.
     */
    void startRefresh(@NotNull String id, DURefreshAction.RefreshResultCallback callback);


    interface RefreshCallback {

        void onError();

        void onSuccess(@NotNull String items);
    }


}
