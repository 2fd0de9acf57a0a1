/*
 * Shared no-op function object, the default onCancel in BottomSheetConfig.
 */
package com.dalveren.biometricauth.fingerprintmanager.bottomsheet

object EmptyUnitFunctionB : (() -> Unit) {
    override fun invoke() {
        // ignored
    }
}
