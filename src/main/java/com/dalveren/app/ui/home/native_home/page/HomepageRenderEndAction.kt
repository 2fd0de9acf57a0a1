/*
 * Calls ProviderLauncher.launch with the HOMEPAGE_RENDER_END phase each time it is invoked, and
 * does nothing else.
 */
package com.dalveren.app.ui.home.native_home.page

import com.dalveren.app.startup.LaunchPhase
import com.dalveren.app.startup.ProviderLauncher

object HomepageRenderEndAction : Function0<Unit> {
    override fun invoke() {
        ProviderLauncher.launch(LaunchPhase.HOMEPAGE_RENDER_END)
    }
}
