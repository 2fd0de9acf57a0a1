/*
 * Callbacks for a timeout message, a status code with message, and a warning code.
 */
package com.dalveren.luban.common.koom;

import org.jetbrains.annotations.NotNull;

public interface KoomStatusCallback {
    void onTimeout(@NotNull String message);

    void onStatus(int status, @NotNull String message);

    void onWarning(@NotNull String code);
}
