/*
 * Acts as a function object that builds a new DefaultConnectionProvider each time it is invoked.
 */
package com.dalveren.app.network.internalconnection

import androidx.appcompat.resources.DefaultConnectionProvider

internal object LazyResourcesFactory : () -> Any {
    override fun invoke(): Any {
        return DefaultConnectionProvider()

    }
}
