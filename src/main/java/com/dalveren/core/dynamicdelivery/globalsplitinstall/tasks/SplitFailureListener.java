/*
 * Callback for a failed split operation; it gets the SplitInstallException, whose errorCode tells
 * failures apart.
 */
package com.dalveren.core.dynamicdelivery.globalsplitinstall.tasks;

import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitInstallException;

import org.jetbrains.annotations.NotNull;

public interface SplitFailureListener {
    void onFailure(@NotNull SplitInstallException exception);
}
