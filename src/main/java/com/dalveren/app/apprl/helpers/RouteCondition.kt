package com.dalveren.app.apprl.helpers

import com.dalveren.navigator.routing.path.PathMatcher

/**
 * Base of a route handler's own path test: a [PathMatcher] whose subclass decides in matches
 * whether the handler serves a parsed navigation route.
 */
abstract class RouteCondition : PathMatcher
