/*
 * Base for TCP requests; each instance gets a new BBRequestId on construction.
 */
package com.dalveren.arch.network.tcp.request

import com.dalveren.app.network.BBRequestId

abstract class BaseTcpRequest {
    @JvmField
    val requestId = BBRequestId()
}
