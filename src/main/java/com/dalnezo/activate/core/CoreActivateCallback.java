/*
 * Callback interface that hands a non-null ActivateResult to its one method.
 */
package com.dalnezo.activate.core;

import com.dalnezo.activate.model.ActivateResult;

import org.jetbrains.annotations.NotNull;

public interface CoreActivateCallback {

    void onResult(@NotNull ActivateResult result);

}
