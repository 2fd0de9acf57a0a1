/*
 * Returns a non-null raw ArrayList of components for a named SDK.
 */
package com.dalveren.base.shopeesdk;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ShopeeSdkProvider {
    @NotNull
    ArrayList getSdkComponents(@NotNull String sdkName);
}
