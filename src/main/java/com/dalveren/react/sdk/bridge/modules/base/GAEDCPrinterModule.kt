/*
 * Gives any ReactContextBaseJavaModule a validateModuleName call that performs no checks.
 */
package com.dalveren.react.sdk.bridge.modules.base

import com.facebook.react.bridge.ReactContextBaseJavaModule

fun ReactContextBaseJavaModule.validateModuleName() {
    // Currently a no-op.
}
