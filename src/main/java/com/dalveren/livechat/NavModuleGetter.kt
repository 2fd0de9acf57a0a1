/*
 * Unlike the other getters, each invoke builds a new NavigationDispatcher around the one stored
 * NavigationHandler, so two calls never return the same instance.
 */
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationHandler
import com.dalveren.livechat.module.NavigationDispatcher
import unnamed.NavigationHandlerImpl

class NavModuleGetter(navInterface: NavigationHandlerImpl) : Function0<NavigationDispatcher> {

    private val navInterface: NavigationHandler = navInterface

    override fun invoke(): NavigationDispatcher {
        return NavigationDispatcher(navInterface)
    }
}
