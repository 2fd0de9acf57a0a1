package com.dalveren.app.ui.home.handler

import com.dalveren.app.ui.home.HomeActivity

/**
 * Holds the home screen's back-press state: a first back press sets isBackPressedOnce (and a
 * second one within the delay leaves the app).
 */
class BackPressHandler(val activity: HomeActivity) : BaseHandler() {

    @JvmField
    var isBackPressedOnce = false
}
