/*
 * Callback with a start signal and a failure that carries a message.
 */
package com.ixbevo.dfmodulecommon;

import org.jetbrains.annotations.NotNull;

public interface ModuleInstallListener {

    void onStart();

    void onFailure(@NotNull String errorMessage);
}
