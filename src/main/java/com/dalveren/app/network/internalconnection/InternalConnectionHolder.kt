/*
 * Holds a zero default code and a provider value created lazily on first access.
 */
package com.dalveren.app.network.internalconnection

internal object InternalConnectionHolder {

    const val DEFAULT_CODE = 0
    private val defaultProviderValue = lazy(LazyResourcesFactory)
}
