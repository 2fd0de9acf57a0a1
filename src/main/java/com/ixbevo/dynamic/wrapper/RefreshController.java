package com.ixbevo.dynamic.wrapper;


import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RefreshController {
    void reset();

    void setItems(@NotNull String id, List items);

    /**
     * startRefresh reports the end of the refresh through the nested RefreshCallback.
     */
    void startRefresh(@NotNull String id, RefreshCallback callback);


    interface RefreshCallback {

        void onError();

        void onSuccess(@NotNull String items);
    }


}
