/*
 * Shared no-op function object, the default onFallback in BottomSheetConfig.
 */
package com.dalveren.biometricauth.fingerprintmanager.bottomsheet

object EmptyUnitFunctionA : (() -> Unit) {
    override fun invoke() {
        // ignored
    }
}
