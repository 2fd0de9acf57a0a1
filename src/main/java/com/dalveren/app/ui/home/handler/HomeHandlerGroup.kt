package com.dalveren.app.ui.home.handler

/**
 * The home screen's handlers, told of its resume, pause and destroy in the order they were added.
 */
class HomeHandlerGroup {

    val handlers = ArrayList<BaseHandler>()

    fun add(handler: BaseHandler) {
        handlers.add(handler)
    }

    fun onResume() {
        handlers.forEach { it.resumeReactHost() }
    }

    fun onPause() {
        handlers.forEach { it.pauseReactHost() }
    }

    fun onDestroy() {
        handlers.forEach { it.destroyReactHost() }
    }
}
