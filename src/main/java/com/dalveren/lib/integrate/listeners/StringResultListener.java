/*
 * Callback that receives a single non-null string result through onResult.
 */
package com.dalveren.lib.integrate.listeners;

import org.jetbrains.annotations.NotNull;

public interface StringResultListener {
    public void onResult(@NotNull String result);
}
