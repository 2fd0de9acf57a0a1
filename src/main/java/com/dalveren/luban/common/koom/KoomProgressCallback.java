package com.dalveren.luban.common.koom;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface KoomProgressCallback {

    void onStateChanged(int state);

    /**
     * Raw ArrayList, so the element type is unchecked and callers must agree on it.
     */
    void onFinished(@NotNull ArrayList leakNames);

}
