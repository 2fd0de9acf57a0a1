/*
 * Base for initializers storing the Application, a Context and optionally a BaseContext; one init
 * overload must run before these lateinit properties are read.
 */
package com.dalveren.base

import android.app.Application
import android.content.Context
import com.dalveren.core.context.BaseContext

abstract class AppInitializer {

    open fun init(app: Application) {
        this.app = app
        this.context = app
    }

    open fun init(
        app: Application,
        context: Context
    ) {
        this.app = app
        this.context = context
    }

    fun init(
        app: Application,
        pluginContext: BaseContext
    ) {
        // Assigned before init(app) runs, so an override of init(app) can already read it.
        this.pluginContext = pluginContext
        init(app)
    }

    lateinit var app: Application

    lateinit var context: Context

    lateinit var pluginContext: BaseContext
        private set
}
