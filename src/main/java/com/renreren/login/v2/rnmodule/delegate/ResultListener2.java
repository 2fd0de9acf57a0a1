/*
 * Callback interface that receives a non-null DelegateResult.
 */
package com.renreren.login.v2.rnmodule.delegate;

import org.jetbrains.annotations.NotNull;

public interface ResultListener2 {
    void onResult(@NotNull DelegateResult result);
}
