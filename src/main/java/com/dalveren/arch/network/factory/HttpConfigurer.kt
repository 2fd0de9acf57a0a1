/*
 * Sets the connect, read and write timeouts on the HttpConfig builder it is applied to, each to
 * 30000.
 */
package com.dalveren.arch.network.factory

import com.dalveren.shopeenetwork.common.http.HttpConfig

object HttpConfigurer : (HttpConfig.Builder) -> Unit {
    override fun invoke(builder: HttpConfig.Builder) {
        builder.connectTimeout = 30000
        builder.readTimeout = 30000
        builder.writeTimeout = 30000
    }
}
