package com.dalveren.app.web2.bridge

import com.dalveren.app.web2.bridge.navigate.HomeJumpBridge
import com.dalveren.app.web2.bridge.navigate.NavigateAppPathBridge
import com.dalveren.app.web2.bridge.navigate.NavigateBridge

/**
 * Component of a web page host that fills the @Inject fields of its web bridge modules.
 */
interface WebBridgeSdkInjector {
    fun inject(bridge: NavigateBridge)

    fun inject(bridge: HomeJumpBridge)

    fun inject(bridge: NavigateAppPathBridge)
}
