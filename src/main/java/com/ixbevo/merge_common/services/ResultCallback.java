/*
 * Outcome callback: onSuccess with nothing, onFailure with a non-null message.
 */
package com.ixbevo.merge_common.services;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onFailure(@NotNull String message);

    void onSuccess();
}
