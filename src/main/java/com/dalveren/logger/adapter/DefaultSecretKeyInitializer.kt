/*
 * Default secret-key provider, used by SpLoggerAdapter when the config gives no sessionIdProvider.
 */
package com.dalveren.logger.adapter

internal object DefaultSecretKeyInitializer : () -> String {
    override fun invoke(): String = ""
}
