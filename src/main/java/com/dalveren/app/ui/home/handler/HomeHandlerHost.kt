package com.dalveren.app.ui.home.handler

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper as ReactModule

/**
 * The home screen as its React handlers see it: the app modules kept per React context (primary
 * or secondary), and the handlers' appear and disappear runnables posted on the home view.
 */
interface HomeHandlerHost {

    fun putAppModule(isSecondary: Boolean, key: String, module: ReactModule)

    fun getAppModule(key: String, isSecondary: Boolean): ReactModule?

    /**
     * Posts each handler's attach runnable on the home view.
     */
    fun postHandlerRunnables()

    /**
     * Posts each handler's detach runnable on the home view.
     */
    fun onHomeCreated()
}
