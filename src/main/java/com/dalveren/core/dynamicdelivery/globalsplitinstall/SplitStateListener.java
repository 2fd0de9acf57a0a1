package com.dalveren.core.dynamicdelivery.globalsplitinstall;

import org.jetbrains.annotations.NotNull;

/** Hears every state change of the split-install sessions. */
public interface SplitStateListener {
    void onStateUpdate(@NotNull SplitSessionInfo state);
}
