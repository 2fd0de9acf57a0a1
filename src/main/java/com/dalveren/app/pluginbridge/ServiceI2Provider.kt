/*
 * Fetches serviceI2 from the holder's application on every invocation, with no caching.
 */
package com.dalveren.app.pluginbridge

internal class ServiceI2Provider(private val holder: ApplicationHolder) : () -> Any {
    override fun invoke(): Any {
        return holder.application.instance.serviceI2()
    }
}
