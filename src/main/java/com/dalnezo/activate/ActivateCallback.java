/*
 * Declares a callback whose single method receives a non-null ActivateResult.
 */
package com.dalnezo.activate;

import com.dalnezo.activate.model.ActivateResult;

import org.jetbrains.annotations.NotNull;

public interface ActivateCallback {

    void onResult(@NotNull ActivateResult result);

}
