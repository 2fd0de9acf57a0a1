/*
 * A callback that does nothing, for use where a () -> Unit is required.
 */
package com.dalveren.chat.sdk.ui.util

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
