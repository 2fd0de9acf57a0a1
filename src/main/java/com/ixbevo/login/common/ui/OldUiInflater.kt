package com.ixbevo.login.common.ui

import android.view.View

/**
 * Inflates the old layout from its stub and returns it unchanged.
 */
class OldUiInflater(private val layout: LoginBottomUILayout) : () -> View {
    override fun invoke(): View {
        return layout.oldLayoutStub.inflate()
    }
}
