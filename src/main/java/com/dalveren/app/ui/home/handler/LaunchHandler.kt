package com.dalveren.app.ui.home.handler

import com.dalveren.app.data.store.LoginStore
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.helper.StoreHolder

/**
 * Handles the home screen's first launch: the tutorial state kept in the login store. The home
 * screen runs tutorialRunnable on its first resume once the install referrer is known (or 600 ms
 * after asking for it).
 */
class LaunchHandler(
    val activity: HomeActivity,
    val loginStore: LoginStore,
    val homeHelper: StoreHolder
) : BaseHandler() {

    /**
     * Ends the first-launch tutorial: the install guide and the tutorial are not shown again.
     */
    val tutorialRunnable = Runnable {
        loginStore.setShowInstallGuide(false)
        loginStore.setShowTutorial(false)
    }
}
