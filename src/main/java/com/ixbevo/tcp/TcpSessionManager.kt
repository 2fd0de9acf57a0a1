/*
 * Keeps one Session per ClientType in a concurrent map, creating a TcpSessionImpl on first request
 * and returning the stored instance afterwards.
 */
package com.ixbevo.tcp

import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.core.session.TcpSessionImpl
import java.util.concurrent.ConcurrentHashMap

object TcpSessionManager {
    private val sessions = ConcurrentHashMap<ClientType, Session>()

    fun getSession(type: ClientType): Session {
        return sessions.getOrPut(type) {
            TcpSessionImpl(type)
        }
    }
}
