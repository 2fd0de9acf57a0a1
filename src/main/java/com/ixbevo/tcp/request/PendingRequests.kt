/*
 * Holds request tasks keyed by an Int in a concurrent map that threads can share.
 */
package com.ixbevo.tcp.request

import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.task.RequestTask
import java.util.concurrent.ConcurrentHashMap

internal class PendingRequests(
    type: ClientType
) {
    val tasks = ConcurrentHashMap<Int, RequestTask>()
}
