/*
 * Offers a lazily computed disabled flag whose value is always false.
 */
package com.dalveren.app.util.imagerescale

object ImageRescaleFallback {
    private val DisabledFlagProvider = { false }
    val disabledFlag: Lazy<Boolean> = lazy(DisabledFlagProvider)
}
