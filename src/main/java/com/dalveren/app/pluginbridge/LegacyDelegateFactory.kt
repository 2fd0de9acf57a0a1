/*
 * Supplies a fresh AuthEventDelegate each time it is invoked, through one shared factory instance.
 */
package com.dalveren.app.pluginbridge

import com.dalveren.app.ui.base.legacydelegate.AuthEventDelegate

internal class LegacyDelegateFactory : () -> Any {
    companion object {
        val instance = LegacyDelegateFactory()
    }

    override fun invoke(): Any {
        return AuthEventDelegate()
    }
}
