package com.dalveren.app.ui.home.handler

/**
 * One part of the home screen's work. The home screen's handler group passes its resume, pause and
 * destroy on to each handler; a handler overrides those it needs.
 */
abstract class BaseHandler {

    open fun resumeReactHost() {}

    open fun pauseReactHost() {}

    open fun destroyReactHost() {}
}
