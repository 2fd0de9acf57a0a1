/*
 * Receives each text message on a connection and notice of its closing.
 */
package com.dalveren.shopeenetwork.common;

import org.jetbrains.annotations.NotNull;

public interface ConnectionListener {
    public void onMessage(@NotNull String message);

    public void onClose();
}
