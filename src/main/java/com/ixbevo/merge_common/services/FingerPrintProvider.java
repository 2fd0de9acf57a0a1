/*
 * Supplies one fingerprint string, annotated as never null.
 */
package com.ixbevo.merge_common.services;

import org.jetbrains.annotations.NotNull;

public interface FingerPrintProvider {
    @NotNull
    String getFingerPrint();
}
