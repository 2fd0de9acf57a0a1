/*
 * Hands back the same wrapped NavigatorImpl as a Navigator on every call.
 */
package com.dalveren.app.dynamic.wrapper

import com.dalveren.navigator.Navigator
import com.dalveren.navigator.NavigatorImpl

class NavigatorProvider(private val navigator: NavigatorImpl) : () -> Navigator {
    override fun invoke(): Navigator {
        return navigator
    }
}
